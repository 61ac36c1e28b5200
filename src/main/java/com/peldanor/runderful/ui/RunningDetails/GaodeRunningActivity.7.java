package com.peldanor.runderful.ui.RunningDetails;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.CoordinateBean;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.PhotoFilterActivity;
import com.peldanor.runderful.ui.RunningDetails.pojo.RunLog;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.frame.inject.annotation.InjectView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.JsonUtils;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Live run screen over an AMap map. It handles pause and continue, finishing, the camera, and
 * resizing the map. It also handles the server reply to the uploaded run log. The static fields
 * are reset before the screen closes on the share path.
 */
public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
		AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {

	@InjectView
	private MapView mapView;

	private ImageButton temp_to_share;
	private TextView tvRunMileages, tvRunTime, tvSpeed, tvUsingKcal;

	Button btnPause;
	Button btnFinish;

	private View fl_finish;
	private ImageView iv_heartrate;
	private ImageView ivCamera;

	private int preSecond = 0, preMinute = 0, preHour = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private long prevMs = 0;
	private boolean isPause = false;
	private boolean isStartTime = false;
	int i = 0;
	int countPauseTime = 0;
	private double curMyDis = 0.0;
	int width = 1080;
	private int height;

	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	private AudioManager audio;
	private RunLog dayLog;
	private ImageButton hide1, hide2;
	private ImageView heartRateImageView;

	private int mMoveHeight;
	private LinearLayout progressLinearLayout;
	private long mCurTimeLong;
	private RelativeLayout startrl;
	private LinearLayout loginLayout;
	private LinearLayout running_tips;

	private RelativeLayout mapRelativeLayout;
	private int mMapHeight;
	private LinearLayout running_detail_llLayout;

	public static AMap aMap;
	public static String shareID = "";
	public static boolean beginFromGRAct = false;

	private void initEvent() {
		btnPause.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		hide1.setOnClickListener(this);
		hide2.setOnClickListener(this);
		heartRateImageView.setOnClickListener(this);
	}

	/**
	 * The map first gets a fixed height, then goes back to weight 1 with height 0. The net result
	 * is a weight-sized map, hidden tips and hide1 showing.
	 */
	private void forBugs() {
		Log.e("lcy093000", "forBugs");
		startrl.setVisibility(View.GONE);
		running_tips.setVisibility(View.VISIBLE);
		hide1.setVisibility(View.GONE);
		hide2.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mapRelativeLayout.getLayoutParams();
		int height = mapRelativeLayout.getHeight();
		height = height * 2 - UIUtils.dip2Px(60);
		layoutParams.height = UIUtils.px2Dp(height);
		layoutParams.weight = 0;
		mapRelativeLayout.setLayoutParams(layoutParams);
		mapRelativeLayout.requestLayout();

		startrl.setVisibility(View.GONE);
		running_tips.setVisibility(View.GONE);

		LinearLayout.LayoutParams mapLayoutParams = (LinearLayout.LayoutParams) mapRelativeLayout.getLayoutParams();
		mapLayoutParams.weight = 1.0f;
		mapLayoutParams.height = 0;
		mapRelativeLayout.setLayoutParams(mapLayoutParams);
		mapRelativeLayout.requestLayout();

		hide1.setVisibility(View.VISIBLE);
		hide2.setVisibility(View.GONE);
	}

	private void recordPauseTime() {
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.hide1:
		case R.id.loginLayout:
			// hide1 and loginLayout share one flag, so either of them flips between the big and
			// small map.
			isShowBig = isShowBig ? false : true;
			if (isShowBig) {
				showBigMap();
			} else {
				showSmallMap();
			}
			break;
		case R.id.hide2:
			// The detail panel slides up from its own height to its resting place. The map is
			// fixed at 210dp when the slide starts.
			TranslateAnimation taa = new TranslateAnimation(0, 0, running_detail_llLayout.getHeight(), 0);
			taa.setDuration(444);
			taa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					android.widget.LinearLayout.LayoutParams mapLayoutParams = (android.widget.LinearLayout.LayoutParams) mapRelativeLayout
							.getLayoutParams();
					mapLayoutParams.height = UIUtils.dip2Px(210);
					Log.e("lcy0214", "" + mapLayoutParams.height);
					mapRelativeLayout.setLayoutParams(mapLayoutParams);
					mapRelativeLayout.requestLayout();
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					startrl.setVisibility(View.GONE);
					running_tips.setVisibility(View.GONE);
					hide1.setVisibility(View.VISIBLE);
					hide2.setVisibility(View.GONE);
				}
			});
			running_detail_llLayout.startAnimation(taa);
			break;
		case R.id.iv_heartrate:
			HeartRateActivity.startActivity(this, 0);
			break;
		case R.id.show_heart_charts_iv:
			Intent intent3 = new Intent(this, ShowHeartChartActivity.class);
			startActivity(intent3);
			break;
		case R.id.temp_to_share:
			if (shareID == null) {
				Toast.makeText(getApplicationContext(), "数据正在上传，请稍后", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, RunFinish.class);
				startActivity(intent);
				SysConstants.isNewRunning = true;
				GaoDeService.isFirstLcation = true;
				beginFromGRAct = false;
				aMap = null;
				alarmManager.cancel(pendingIntent);
				finish();
			}
			break;
		case R.id.btnPause:
			// Each press flips isPause and resets countPauseTime. The bus event and the "is cur
			// pause" preference always follow the new state.
			isPause = isPause ? false : true;
			countPauseTime = 0;
			if (isPause) {
				EventBus.getDefault().post("gaode_run_pause");
				operatorStop();
				PreferenceUtils.setString(getApplicationContext(), "is cur pause", "yes");
				btnFinish.setVisibility(View.VISIBLE);
			} else {
				EventBus.getDefault().post("gaode_run_continue");
				operatorStart();
				// The flag is cleared before the timer starts, so one continue starts it only
				// once.
				if (isStartTime) {
					isStartTime = false;
					startTimeTask();
				}
				PreferenceUtils.setString(getApplicationContext(), "is cur pause", "no");
			}
			recordPauseTime();
			Log.e("lcy0113", "pause time:"
					+ PreferenceUtils.getStringForProcess(getApplicationContext(), "pause time"));
			break;
		case R.id.btnFinish:
			// Finishing does anything only while a run is in progress, that is, while isNewRunning
			// is false. Empty distance text counts as 0.
			if (!SysConstants.isNewRunning) {
				String strDis = tvRunMileages.getText().toString().trim();
				double dis = 0;
				if (!TextUtils.isEmpty(strDis))
					dis = Double.parseDouble(strDis);
				// Both short-distance prompts use request code 1. The normal finish prompt uses
				// request code 4.
				if (dis < 0.1) {
					Intent intent = new Intent(this, NotEnoughKil.class);
					Bundle bundle = new Bundle();
					bundle.putString("des", getResources().getString(R.string.des1));
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					stopLockerTimeTask();
				} else if (SysConstants.isFunnyRunning && SysConstants.funnyDistnace != 0
						&& curMyDis < SysConstants.funnyDistnace * 1000 - 500) {
					Intent intent = new Intent(this, NotEnoughKil.class);
					Bundle bundle = new Bundle();
					bundle.putString("des", "在薄情的世界里，深情地活著，你的距離尚未達到" +
							SysConstants.funnyDistnace + "km，無法將地圖給你哦！");
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					stopLockerTimeTask();
				} else {
					Intent intent = new Intent(this, NotEnoughKil.class);
					Bundle bundle = new Bundle();
					bundle.putString("des", getResources().getString(R.string.des2));
					intent.putExtras(bundle);
					startActivityForResult(intent, 4);
					stopLockerTimeTask();
				}
			}
			break;
		case R.id.ivCamera:
			// The camera always pauses with the same steps as the pause button. If the run is
			// already paused, it stays paused.
			btnPause.getLayoutParams().width = UIUtils.dip2Px(60);
			btnPause.getLayoutParams().height = UIUtils.dip2Px(60);
			fl_finish.setVisibility(View.VISIBLE);
			isPause = true;
			countPauseTime = 0;
			EventBus.getDefault().post("gaode_run_pause");
			operatorStop();
			PreferenceUtils.setString(getApplicationContext(), "is cur pause", "yes");
			recordPauseTime();
			Log.e("lcy0113", "pause time:"
					+ PreferenceUtils.getStringForProcess(getApplicationContext(), "pause time"));
			startActivity(new Intent(this, PhotoFilterActivity.class).putExtra("totalKil", tvRunMileages
					.getText().toString()).putExtra("totalPace", getAvrPace()).putExtra(
					"totalTime", tvRunTime.getText().toString()));
			break;

		}
	}

	private boolean isShowBig = false;

	private void showSmallMap() {
		ObjectAnimator ani = ObjectAnimator.ofFloat(running_detail_llLayout, "translationY", mMoveHeight, 0);
		ani.setDuration(444);
		ani.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				setHideBtnPos();
				// The map shrinks back only after the panel has slid home. mMoveHeight comes from
				// showBigMap, which the toggle always runs first.
				ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
				layoutParams.height = mMapHeight;
				Log.e("lcy0321", "height:" + layoutParams.height);
				mapView.setLayoutParams(layoutParams);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		ani.start();
	}

	private void showBigMap() {
		// The panel slides far enough to keep progressLinearLayout showing. With a 600 px panel
		// and a 120 px bar, it moves 480 px and the map grows by 480 px.
		mMoveHeight = running_detail_llLayout.getHeight() - progressLinearLayout.getHeight();
		ObjectAnimator ani = ObjectAnimator.ofFloat(running_detail_llLayout, "translationY", 0, mMoveHeight);
		ani.setDuration(444);
		ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
			}
		});
		ani.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				// The map grows when the slide starts, so it already fills the area the panel
				// uncovers.
				setHideBtnPos();
				ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
				layoutParams.height = mMapHeight + mMoveHeight;
				Log.e("lcy0321", "height:" + layoutParams.height);
				mapView.setLayoutParams(layoutParams);
				mapView.requestLayout();
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		ani.start();
	}

	private void operatorStop() {
		btnPause.getLayoutParams().width = UIUtils.dip2Px(60);
		btnPause.getLayoutParams().height = UIUtils.dip2Px(60);
		fl_finish.setVisibility(View.VISIBLE);
		btnFinish.setVisibility(View.VISIBLE);
		btnPause.setText(getString(R.string.go_on_running).toString());
		btnPause.setBackgroundResource(R.drawable.btn_circle_green2);
		// Snapshot of the elapsed time at the moment of pausing.
		preHour = hour;
		preMinute = minute;
		preSecond = second;
		send2RunningStopOrContinueListener(false);
	}

	private void operatorStart() {
		fl_finish.setVisibility(View.GONE);
		btnPause.getLayoutParams().width = UIUtils.dip2Px(80);
		btnPause.getLayoutParams().height = UIUtils.dip2Px(80);
		// Every manual continue sets autoPauseSwitch to 2.
		PreferenceUtils.setLong(getApplicationContext(), "autoPauseSwitch", 2);
		btnPause.setText(getString(R.string.pause).toString());
		btnPause.setBackgroundResource(R.drawable.btn_circle_green1);
		// The timing base restarts from now, so the paused interval is not counted.
		prevMs = System.currentTimeMillis();
		send2RunningStopOrContinueListener(true);
	}

	private int getScreenHeight() {
		DisplayMetrics metric0 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric0);
		int width = metric0.widthPixels;
		int height = metric0.heightPixels;
		return height;
	}

	private File mMyUpFile;
	private File mErrFile;

	/**
	 * Order matters here. isDoingSave is set first so a back press during the upload is absorbed.
	 * The lock and GPS timers stop before the log is filled. The record is saved locally with
	 * status "1" before the upload starts. The finish screen opens at once with success false.
	 */
	private void doSaveLogToServer() {
		Log.e("lcy093000", "doSaveLogToServer");
		isDoingSave = true;
		GaoDeService.isContinue = false;
		stopLockerTimeTask();
		stopCheckGPSTimeTask();

		setDayLogData();
		dayLog.setStatus("1");
		// The route image name takes the current millis. SysConstants keeps the relative path, and
		// the log keeps the absolute one under external storage.
		SysConstants.routeFilePath = "/tmp/irun_" + System.currentTimeMillis() + ".jpg";
		dayLog.setRoute(Environment.getExternalStorageDirectory() + SysConstants.routeFilePath);
		UsualContainer.getInstance().getDb().saveOrUpdate(dayLog);
		saveToServer();
		SysConstants.isNewRunning = true;
		beginFromGRAct = false;
		goFinishAfterUp();
	}

	private void goFinishAfterUp() {
		// shareID is emptied here because this path leaves without a server id.
		shareID = "";
		Intent intent = new Intent(this, RunFinishGaode.class);
		Bundle bundle = new Bundle();
		bundle.putString("totalKil", tvRunMileages.getText().toString());
		bundle.putString("totalTime", tvRunTime.getText().toString());
		bundle.putString("totalPace", getAvrPace());
		bundle.putString("speed", tvSpeed.getText().toString());
		bundle.putBoolean("success", false);
		bundle.putString("mapType", "1");
		bundle.putString("nowTime", UIutils.getCurNomalTime("yyyy-MM-dd_HH:mm", mCurTimeLong));
		// Calories are shown only when a login token exists. Without one, the prompt to log in is
		// shown instead.
		if (!"".equals(PreferenceUtils.getToken(getApplicationContext()))) {
			bundle.putString("Kcal", tvUsingKcal.getText().toString());
		} else {
			bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
		}
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	private boolean isDoingSave = false;

	/**
	 * The back key is always consumed. During a save, the first press only clears isDoingSave.
	 * Otherwise the screen closes only when no run is in progress, and the toast shows in both
	 * cases. The volume keys drive the music stream and are not passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDoingSave) {
				isDoingSave = false;
			} else {
				if (SysConstants.isNewRunning) {
					aMap = null;
					this.finish();
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.finsh_before_return), Toast.LENGTH_SHORT).show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
		} else {
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}

	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		Log.e("lcy093000", "dealSuccResponse");
		// route fetch and test upload responses need no handling here
		if (!response.getUrl().equals("http://app.runtracker.example:9999/marathon/run/log/getRoute")
				&& !response.getUrl().equals("http://app.runtracker.example:9999/marathon/run/log/addWithCoordinateTest")) {
			if (response.getUrl().equals("http://app.runtracker.example:9999/marathon/run/log/addWithCoordinate")) {
				CoordinateBean bean = JsonUtils.object(response.getContentAsString(), CoordinateBean.class);
				// A non-empty shareID tells other code the upload has an id.
				shareID = bean.id;
				Intent intent = new Intent(this, RunFinishGaode.class);
				Bundle bundle = new Bundle();
				bundle.putString("mapID", bean.id);
				bundle.putString("status", bean.status);
				bundle.putString("nowTime", UIutils.getCurNomalTime("yyyy-MM-dd_HH:mm", mCurTimeLong));
				bundle.putString("totalKil", tvRunMileages.getText().toString());
				bundle.putString("totalTime", tvRunTime.getText().toString());
				bundle.putString("totalPace", getAvrPace());
				bundle.putString("speed", tvSpeed.getText().toString());
				bundle.putString("mapType", "1");
				if (!"".equals(PreferenceUtils.getToken(getApplicationContext()))) {
					bundle.putString("Kcal", tvUsingKcal.getText().toString());
				} else {
					bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
				}
				// A retCode of 0 is success. On any other code the dialog offers a retry, which
				// uploads again, or cancel, which opens the finish screen with success false.
				if (bean.opResult.getRetCode() == 0) {
					UsualContainer.getInstance().getApplication()
							.showTipsInfo(context, getResources().getString(R.string.rec_save_succ));
					isDoingSave = false;
					bundle.putBoolean("success", true);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					isDoingSave=false;
					AlertDialog.Builder exit = new AlertDialog.Builder(this);
					exit.setTitle(getResources().getString(R.string.attention));
					exit.setMessage(getResources().getString(R.string.upload_fail_try_again));
					exit.setIcon(R.drawable.ic_launcher);
					exit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
							saveToServer();
						}
					});
					exit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
							shareID = "";
							Intent intent = new Intent(GaodeRunningActivity.this, RunFinishGaode.class);
							Bundle bundle = new Bundle();
							bundle.putString("totalKil", tvRunMileages.getText().toString());
							bundle.putString("nowTime", UIutils.getCurNomalTime("yyyy-MM-dd_HH:mm", mCurTimeLong));
							bundle.putString("totalTime", tvRunTime.getText().toString());
							bundle.putString("totalPace", getAvrPace());
							bundle.putString("speed", tvSpeed.getText().toString());
							bundle.putBoolean("success", false);
							bundle.putString("mapType", "1");
							if (!"".equals(PreferenceUtils.getToken(getApplicationContext()))) {
								bundle.putString("Kcal", tvUsingKcal.getText().toString());
							} else {
								bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
							}
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					});
					exit.show();
				}
			} else if (response.getUrl().contains("http://app.runtracker.example:9999/marathon/run/log/errorLogUpload")) {
				CommonResult commonResult = JsonUtils.object(response.getContentAsString(), CommonResult.class);
				// The local files are deleted only after a successful reply, so a failed upload
				// keeps them.
				if (commonResult.getRetCode() == 0) {
					if (mMyUpFile != null && mMyUpFile.exists()) {
						mMyUpFile.delete();
					}
					if (mErrFile != null && mErrFile.exists()) {
						mErrFile.delete();
					}
				}
			}
		}
	}
}
