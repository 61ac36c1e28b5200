/*
 * Shows the message-notification settings screen, with three slide switches for sound, vibration
 * and night notices. Each switch starts from its stored preference and writes every change back;
 * the sound and vibrate switches also update the chat settings model fetched in onCreate. Turning
 * the night switch off reads today's date into year, month and day, then schedules two daily
 * repeating broadcasts: one at 23:00 and one at 08:00 the next morning. Turning it on cancels both
 * broadcasts. The date fields are shared state, so YMD must run before either scheduling method.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peldanor.runderful.R;
import com.peldanor.runderful.view.MySlideButton;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageNoticeActivity extends UsualActivity implements
		View.OnClickListener {
	private LinearLayout returnLinearLayout;
	private MySlideButton notif_soundbtn;
	private MySlideButton notif_vibratebtn;
	private MySlideButton notif_nightbtn;
	/**
	 * The calendar date the alarms are built from, with a 1-based month; YMD fills it and
	 * getStartTime and getEndTime read it.
	 */
	int year;
	int month;
	int day;

	/**
	 * Alarm service handles and pending broadcasts kept from the most recent scheduling call.
	 */
	AlarmManager amstart = null;
	AlarmManager amend = null;
	PendingIntent sendIntentstart = null;
	PendingIntent sendIntentend = null;

	private DemoModel settingsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_msg_notice);
		// Fetched before initView because the sound and vibrate listeners write to it.
		settingsModel = DemoHelper.getInstance().getModel();
		initView();
		initEvent();
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void initControl() {
	}

	private void initEvent() {
		returnLinearLayout.setOnClickListener(this);
	}

	private void initView() {
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);

		notif_soundbtn = (MySlideButton) findViewById(R.id.notif_soundbtn);
		notif_vibratebtn = (MySlideButton) findViewById(R.id.notif_vibratebtn);
		notif_nightbtn = (MySlideButton) findViewById(R.id.notif_nightbtn);
		notif_soundbtn.setOnClickListener(this);
		notif_vibratebtn.setOnClickListener(this);
		notif_nightbtn.setOnClickListener(this);
		notif_soundbtn.setChecked(PreferenceUtils.getBoolean(this, "notif_sound"));
		notif_vibratebtn.setChecked(PreferenceUtils.getBoolean(this, "notif_vibrate"));
		// With nothing stored, the night switch shows off but schedules nothing here; alarms are
		// only set or cancelled when the switch is toggled.
		notif_nightbtn.setChecked(PreferenceUtils.getBoolean(this, "notif_nightbtn",false));

		notif_soundbtn
				.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {

					@Override
					public void onToggleStateChange(boolean isOn) {
						settingsModel.setSettingMsgSound(isOn);
						PreferenceUtils.setBoolean(MessageNoticeActivity.this, "notif_sound", isOn);
					}
				});
		notif_vibratebtn
				.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener() {

					@Override
					public void onToggleStateChange(boolean isOn) {
						settingsModel.setSettingMsgVibrate(isOn);
						PreferenceUtils.setBoolean(MessageNoticeActivity.this, "notif_vibrate", isOn);
					}
				});

		notif_nightbtn.setOnToggleStateChangeListener(new MySlideButton.OnToggleStateChangeListener(){

			@Override
			public void onToggleStateChange(boolean isOn) {
				PreferenceUtils.setBoolean(MessageNoticeActivity.this, "notif_nightbtn", isOn);
				// Switching on (notices at night too) cancels the quiet-hours alarms, also those an
				// earlier visit scheduled; switching off re-reads today's date and schedules both.
				if(isOn){
					// Each cancel rebuilds a pending intent with the same action and request code
					// 0 that setNightStart and setNightEnd use, which lets AlarmManager match it
					// to the scheduled alarm.
					AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
					am.cancel(PendingIntent.getBroadcast(MessageNoticeActivity.this, 0, new Intent("com.peldanor.runderful.receiver.NightNotiStart"), PendingIntent.FLAG_UPDATE_CURRENT));
					am.cancel(PendingIntent.getBroadcast(MessageNoticeActivity.this, 0, new Intent("com.peldanor.runderful.receiver.NightNotiEnd"), PendingIntent.FLAG_UPDATE_CURRENT));
				}else{
					YMD();
					setNightStart();
					setNightEnd();
				}

			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back
		case R.id.returnll:
			// Only the back row is handled here; the switches react through their toggle
			// listeners.
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 11PM
	 */
	private void setNightStart() {
		// Cancelling first means repeated toggles leave a single alarm. Type 0 is RTC_WAKEUP, so
		// the trigger is wall-clock now plus the offset to 23:00, repeating every 86,400,000 ms
		// (one day). For example, at 21:00 the offset is 7,200,000 ms, so the first broadcast
		// comes two hours later.
		amstart = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.peldanor.runderful.receiver.NightNotiStart");
		sendIntentstart = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		amstart.cancel(sendIntentstart);
		if(getStartTime()>0)
			amstart.setRepeating(0, System.currentTimeMillis()+getStartTime(), 24 * 60 * 60 * 1000, sendIntentstart);
		else
			amstart.setRepeating(0, System.currentTimeMillis()+getStartTime(), 24 * 60 * 60 * 1000, sendIntentstart);
		
	}
	
	/**
	 * 8AM
	 */
	private void setNightEnd() {
		// Same pattern for 08:00 of the next day; if that offset is not positive, the first
		// trigger is the current time. At 22:00 the offset is 36,000,000 ms, which is ten hours.
		amend = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("com.peldanor.runderful.receiver.NightNotiEnd");
		sendIntentend = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		amend.cancel(sendIntentend);
		if(getEndTime()>0)
			amend.setRepeating(0, System.currentTimeMillis()+getEndTime(), 24 * 60 * 60 * 1000, sendIntentend);
		else
			amend.setRepeating(0, System.currentTimeMillis(), 24 * 60 * 60 * 1000, sendIntentend);
	}
	
	/**
	 * Milliseconds from now until 23:00 of the stored day.
	 */
	private long getStartTime() {
		// Builds a local-time string from the stored fields, zero-padding a one-digit month or day
		// (month 3 becomes "03"), and parses it. The result turns negative once 23:00 has passed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		String monthstr=month+"";
		String daystr=day+"";
		try {
			if(month<10)
				monthstr="0"+month;
			if(day<10)
				daystr="0"+day;
			date = sdf.parse(year+"-"+monthstr+"-"+daystr+" 23:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long longDate=date.getTime();
		
		return longDate-System.currentTimeMillis();
	}
	
	/**
	 * Milliseconds from now until 08:00 of the day after the stored day.
	 */
	private long getEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		
		String monthstr=month+"";
		// Targets the next morning by adding one to the stored day number before building the
		// string.
		int tempday=day+1;
		String daystr=tempday+"";
		try {
			if(month<10)
				monthstr="0"+month;
			if(day<10)
				daystr="0"+tempday;
			date = sdf.parse(year+"-"+monthstr+"-"+daystr+" 08:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long longDate=date.getTime();
		
		return longDate-System.currentTimeMillis();
	}
	
	private void YMD() {
		// Calendar.MONTH is zero-based, hence the +1: March comes back as 2 and is stored as 3,
		// matching the MM field of the parse pattern.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

}
