/*
 * Shows the running settings screen, which has rows that open the target and map setting screens,
 * a row that calls UIutils.playAudio, and slide switches for voice and auto lock. Each switch
 * state is kept as a long preference, where 1 means on and 2 means off. A switch writes its new
 * value as soon as it is toggled. initEvent reads the stored flags, registers the listeners and
 * then sets each switch from its flag. setSwitchIcon gives the same on/off toggle to rows drawn as
 * an icon and a label, and it tells the current state from the label color.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.view.MySlideButton;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

/**
 * @see 跑步设置
 */
public class RunningSettingActivity extends UsualActivity implements
		View.OnClickListener {

	private LinearLayout returnLinearLayout;

	private RelativeLayout runningSettingTargetRL;


	private RelativeLayout runningSettingAddMusicLinearLayout;
	private RelativeLayout runningSettingMapSetting;

	private MySlideButton mSwitchVoice, mSwitchAutoLock;

	private TextView titleTextView;

	/**
	 * Icon pairs indexed 0 voice, 1 auto pause, 2 auto lock and 3 night mode; setClick, setUnClick
	 * and setSwitchIcon pick from them by that index.
	 */
	int[] iconOn = new int[]{  R.drawable.voice_on,  R.drawable.auto_pause_on,  R.drawable.auto_lock_on,  R.drawable.night_mode_on};
	int[] iconOff = new int[]{  R.drawable.voice_off,  R.drawable.auto_pause_off,  R.drawable.auto_lock_off,  R.drawable.night_mode_off};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running_setting_three);
		initView();
		initEvent();
	}

	private void initView() {
		titleTextView = (TextView) findViewById(R.id.commontitle);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		runningSettingTargetRL = (RelativeLayout) findViewById(R.id.running_setting_target_rl);
		runningSettingAddMusicLinearLayout = (RelativeLayout) findViewById(R.id.running_setting_add_music);
		runningSettingMapSetting = (RelativeLayout)findViewById(R.id.running_setting_map_setting);
		mSwitchVoice = (MySlideButton) findViewById(R.id.switch_running_setting_voice_switch);
		mSwitchAutoLock = (MySlideButton) findViewById(R.id.switch_running_setting_auto_lock_switch);

		titleTextView.setText(R.string.running_setting);
	}
	/**
	 * 事件监听
	 */
	private void initEvent() {
		returnLinearLayout.setOnClickListener(this);
		runningSettingTargetRL.setOnClickListener(this);

		runningSettingAddMusicLinearLayout.setOnClickListener(this);
		runningSettingMapSetting.setOnClickListener(this);


		// A missing voice or auto lock flag reads as 0, while auto pause defaults to 2.
		int voiceFlag = (int)PreferenceUtils.getLong(getApplicationContext(), "voice_switch", 0);
		int autoPauseFlag = (int)PreferenceUtils.getLong(getApplicationContext(), "autoPauseSwitch", 2);
		int autoLockFlag = (int)PreferenceUtils.getLong(getApplicationContext(), "autoLockSwitch", 0);

		// On the first visit a missing voice flag is stored as 1, so voice starts on; the local
		// voiceFlag stays 0 and the check below still shows the switch on.
		if (voiceFlag == 0) {
			PreferenceUtils.setLong(getApplicationContext(), "voice_switch", 1);
		}

		// Checked stores 1 and unchecked stores 2, the same codes the flags are compared against
		// when read back.
		mSwitchVoice.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {
			@Override
			public void onToggleStateChange(boolean isChecked) {
				if (isChecked) {
					PreferenceUtils.setLong(getApplicationContext(), "voice_switch", 1);
				} else {
					PreferenceUtils.setLong(getApplicationContext(), "voice_switch", 2);
				}
			}
		});
		mSwitchAutoLock.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {
			@Override
			public void onToggleStateChange(boolean isChecked) {
				if (isChecked) {
					PreferenceUtils.setLong(getApplicationContext(), "autoLockSwitch", 1);
				} else {
					PreferenceUtils.setLong(getApplicationContext(), "autoLockSwitch", 2);
				}
			}
		});

		// Only 2 turns a switch off, so 0 (unset) and 1 both show it on.
		if (voiceFlag == 2) {
			mSwitchVoice.setChecked(false);
		} else {
			mSwitchVoice.setChecked(true);
		}

		if (autoLockFlag == 2) {
			mSwitchAutoLock.setChecked(false);
		} else {
			mSwitchAutoLock.setChecked(true);
		}
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Expects the row's first child to be an ImageView and its second a TextView; otherwise the
	 * casts throw ClassCastException.
	 */
	private void setClick(LinearLayout v, int i){
		ImageView iv = (ImageView) v.getChildAt(0);
		TextView tv = (TextView)v.getChildAt(1);
		iv.setImageResource(iconOn[i]);
		tv.setTextColor(Color.parseColor("#54dd9e"));

	}

	private void setUnClick(LinearLayout v, int i){
		ImageView iv = (ImageView) v.getChildAt(0);
		TextView tv = (TextView)v.getChildAt(1);
		iv.setImageResource(iconOff[i]);
		tv.setTextColor(Color.rgb(186, 186, 185));
	}

	/**
	 * Toggles a row by its label color. If the label has the highlight color that setClick
	 * applies, the row switches off and stores 2 under the key for index. Otherwise it switches on
	 * and stores 1. Index 3 only changes the look, because no preference key matches it.
	 */
	void setSwitchIcon(View v, int index){
		ViewGroup vg = (ViewGroup)v;

		ImageView iv = (ImageView)vg.getChildAt(0);
		TextView tv = (TextView)vg.getChildAt(1);

		if (tv.getCurrentTextColor() == Color.parseColor("#54dd9e")){
			// close switch
			iv.setImageResource(iconOff[index]);
			tv.setTextColor(Color.rgb(186, 186, 185));

			switch (index){
				case 0:
					PreferenceUtils.setLong(getApplicationContext(), "voice_switch", 2);
					break;
				case 1:
					PreferenceUtils.setLong(getApplicationContext(), "autoPauseSwitch", 2);
					break;
				case 2:
					PreferenceUtils.setLong(getApplicationContext(), "autoLockSwitch", 2);
					break;
				default:
					break;
			}
		}
		else {
			iv.setImageResource(iconOn[index]);
			tv.setTextColor(Color.parseColor("#54dd9e"));

			switch (index){
				case 0:
					PreferenceUtils.setLong(getApplicationContext(), "voice_switch", 1);
					break;
				case 1:
					PreferenceUtils.setLong(getApplicationContext(), "autoPauseSwitch", 1);
					break;
				case 2:
					PreferenceUtils.setLong(getApplicationContext(), "autoLockSwitch", 1);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the target and map rows each open their own activity, and the
		// auto pause row toggles through setSwitchIcon with index 1.
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.running_setting_target_rl:
			startActivity(new Intent(this, SettingTargetActivity.class));
			break;
		case R.id.running_setting_add_music:
			UIutils.playAudio(this);
			break;
		case R.id.running_setting_map_setting:
			startActivity(new Intent(this, MapSettingActivity.class));
			break;
			case R.id.running_setting_auto_pause_switch_ll:
				setSwitchIcon(v, 1);
				break;
		}
	}

}
