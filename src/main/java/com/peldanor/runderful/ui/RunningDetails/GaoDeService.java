/*
 * Runs a foreground Android service that records a run: it takes AMap location fixes, filters them
 * through a two-point window, adds accepted points to a Route and to a text file, and keeps a
 * once-a-second elapsed-time clock on a java.util.Timer. Elapsed time, distance, pace history and
 * voice-gap counters sit mostly in static fields that other screens read directly. Progress is
 * also saved to preferences, so a restarted service can resume from the last saved hour, minute,
 * second and distance. A background thread writes diagnostic logs every two seconds. The timer
 * triggers voice prompts built from raw resources, which are looked up by reflection. Pause and
 * continue arrive as a broadcast, and EventBus strings trigger start, pause or continue sounds or
 * stop the service.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.FunnyPathBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.RunningSettingVoiceHzActivity;
import com.peldanor.runderful.ui.RunningDetails.utils.RunProtectService;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both AMapLocationListener and LocationSource. The location clients created here
 * register mLocationListener, which forwards to operatorLocation, so the service's own
 * onLocationChanged runs only when something registers the service itself as the listener.
 */
public class GaoDeService extends Service implements AMapLocationListener, LocationSource {

	/**
	 * 跑步信息（位置、距离、语音、结束）的广播
	 */
	public static final String LOC_INFO_SERVICE_RECEVIVER = "com.cctechhk.marathon.ui.rec.LocInfoService";

	/**
	 * 通知时间刷新的广播
	 */
	public static final String TIME_REFRESH_RECEIVER = "com.cctechhk.marathon.ui.rec.TimeRefreshReceiver";
	/**
	 * Action strings for in-app broadcasts. The senders below call setPackage(getPackageName()),
	 * so those intents reach only receivers in this app.
	 */
	public static final String RUNNING_PACE_RECEVIVER = "com.cctechhk.marathon.ui.rec.Pace";
	public static final String RUNNING_PAUSE_RECEIVER = "com.cctechhk.marathon.ui.rec.RunningStop";
	public static final String LOCATION_CHANGE_RECEIVER = "com.cctechhk.marathon.ui.rec.GaoLocationReciver";
	public static final String TEST_SERVICE_RECEVIVER = "com.cctechhk.marathon.ui.rec.TestjService";
	private static final int GPS_LOCAITON_CHANGED = 3;
	/**
	 * Holds the route string fetched by initFunnyPath. adjustFunnyPath later replaces it with a
	 * shifted copy, and initFunnyFile writes that copy to funnylocation.txt.
	 */
	public static String runTrack;
	private DataController myDataController;
	/**
	 * One id is used for startForeground and for the notify and cancel calls in onDestroy, so all
	 * of them refer to the same tray notification.
	 */
	public static final int serviceId = 76669998;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Set to true by sendLocationToListener and reset in onDestroy. While false,
	 * saveLocationToDBAndReturnWayPointID restarts the bounding box at each point, and the
	 * location filter may slide its window after a far jump.
	 */
	public static boolean isInit = false;
	/**
	 * True from the first onStartCommand until onDestroy.
	 */
	public static boolean isRuning = false;
	public static boolean isContinue = true;

	public static float totalRunMileages = 0f;

	/** 语音的类型 */
	private static final String cnMaleString = "cn_male_";
	/**
	 * Each prefix is joined with a clip name to form an R.raw field name, for example
	 * cnFemaleString plus "youhaverun". Every voice prompt is resolved this way, so each prefix
	 * needs a full set of clips.
	 */
	private static final String cnFemaleString = "cn_female_";
	private static final String canFemaleString = "can_female_";
	private static final int cnFemale = 1;
	private static final int cnMale = 2;
	private static final int canFemale = 3;

	/**
	 * Set to true in drawTheLine when a fresh route gets its second point, and in onDestroy.
	 * doException clears it only on one restart path.
	 */
	public static boolean isFirstLcation = false;

	/**
	 * hour, minute and second are the displayed elapsed run time. addMsToTime rebuilds them on
	 * every timer tick as the pre* values plus the seconds since prevMs, so writing them directly
	 * lasts only until the next tick.
	 */
	public static int second = 0;
	public static int minute = 0;
	public static int hour = 0;
	/**
	 * Time banked before the current timing segment. The pause receiver copies the clock here, or
	 * doException restores it from preferences, and addMsToTime starts each tick from these
	 * values.
	 */
	private static int preSecond = 0;
	private static int preMinute = 0;
	private static int preHour = 0;
	/**
	 * Elapsed seconds at the moment the last distance gap was crossed. The next lap time is the
	 * current elapsed seconds minus this value.
	 */
	private static double lastTotalSeconds = 0;
	public static LatLng lastPos;
	public static LatLng prevPos;

	private static AMap aMap;
	private static Marker marker;
	/**
	 * Split history, one entry per distance gap, for example 05'30", with "--," added for each gap
	 * that was skipped. Every change is copied into the "run_pace_0411" preference.
	 */
	public static StringBuilder paceHisStringBuilder = new StringBuilder();
	private Route myRoute;
	/**
	 * Static handle to the running instance, set once onCreate has passed its start-up check.
	 */
	public static Service selfService = null;

	private RunningPauseContinueReceiver runningPauseContinueReceiver;

	/**
	 * mSatellites is overwritten with the satellite count of every non-null fix, before the filter
	 * decides whether the fix is used.
	 */
	public static int gpsLevel = -100;
	static int mSatellites;
	private MediaPlayer mediaPlayer;
	private MediaPlayer mPlayer;

	/**
	 * Bounding box of the saved waypoints, kept up to date by saveLocationToDBAndReturnWayPointID.
	 */
	public static double maxLatitude;
	public static double maxLongitude;
	public static double minLatitude;
	public static double minLongitude;

	/**
	 * Counts fixes that fell in the more-than-300 m branch while the first two points were within
	 * 150 m. The first such fix never shifts the window, because the shift needs cnt greater than
	 * 0.
	 */
	private int cnt = 0;
	long prevLocationTime = System.currentTimeMillis();
	private PowerManager.WakeLock wakeLock;

	// 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		// Creates and acquires the lock only when none is held, so repeated calls do not stack
		// acquisitions. The tag is the class's canonical name.
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
					this.getClass().getCanonicalName());
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	// 释放设备电源锁
	private void releaseWakeLock() {
		// Clears the field only when the lock was actually held, so a later acquireWakeLock
		// creates a fresh lock.
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Stores the map in a static field shared by every instance. It is not cleared in onDestroy.
	 */
	public static void setMap(AMap xMap) {
		aMap = xMap;
	}

	/**
	 * Static callback that another component installs. doPauseOrContinue does nothing until
	 * setPauseOrContinue has supplied one.
	 */
	private static AutoPause autoPause;

	public static void doPauseOrContinue(boolean pauseOrContinue) {
		if (autoPause != null) {
			autoPause.doPauseOrContinue(pauseOrContinue);
		}
	}

	public static void setPauseOrContinue(AutoPause pauseOrContinue) {
		autoPause = pauseOrContinue;
	}

	/**
	 * Set to true at the end of onCreate and again on every tenth-second tick of the timer.
	 */
	static boolean isServiceRun = false;
	public static float mSpeed = -1f;
	public static StringBuilder sbLocation = new StringBuilder();

	private File file;
	private File funnyPathFile;
	private FileWriter fileWriter;
	private FileWriter funnyFileWriter;
	private ArrayList<LatLng> funnyWayPoints;
	private MyConn conn;
	private boolean drawingLineFlag;
	private boolean isAutoStop = false;
	/**
	 * True only when onCreate got past the "is service run" check. onDestroy uses it to skip
	 * cleanup for a service that never initialised.
	 */
	private boolean mIsPassCreate = false;

	/**
	 * The service is used only through startService, so binding returns no interface.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	Location firstLoc;
	Location secondLoc;
	Location last;
	public static int firstCount = 0;

	/**
	 * Initialises every part of a run in a fixed order: location client, files, database, timer,
	 * receivers, step detector, voice choice, restored state, logging thread and location restart.
	 * If the shared preference "is service run" is "no", the service stops itself before any of
	 * this, and onDestroy then takes its early exit.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The preference is read through the static HomePageAct.context, not through this
		// service's own context.
		String runState = PreferenceUtils.getString(HomePageAct.context, "is service run");
		if ("no".equals(runState)) {
			stopSelf();
			return;
		} else {
			mIsPassCreate = true;
			// Registers for the strings handled in onEventBackgroundThread. onDestroy unregisters,
			// and only after passing this same check.
			EventBus.getDefault().register(this);
			mSatellites = 0;
			// Removes a marker left in the static field by an earlier run, so a new run does not
			// start with a stale one.
			if (marker != null) {
				marker.remove();
				marker = null;
			}
			if (myRoute == null) {
				myRoute = new Route(-1);
			}
			// Timestamp taken once per service start. It prefixes the cpu, static and timer log
			// file names, so each start writes to new files.
			mCurNomalTimeFile = UIutils.getCurNomalTime("MM-dd_HH-mm");
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			Log.e("lcy0928", "gaode service begin 273");
			window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The location client starts here, but operatorLocation ignores fixes until
			// drawingLineFlag is true, and that flag is set by startTimeTask a few lines later.
			initFirstLocation();
			initFileLoc();
			initComponents();
			startTimeTask();
			initRunningControlReceiver();
			startScreenBroadcastReceiver();
			// The step detector listens to the accelerometer at delay 0, which is
			// SENSOR_DELAY_FASTEST. onDestroy unregisters it and clears its steps.
			detector = new StepDcretor(this);
			if (detector != null) {
				sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 0);
			}
			Log.e("lcy0928", "gaode service begin 302");
			// A missing preference or "1" selects voice type 1, "2" selects 2 and "3" selects 3.
			// Any other value leaves voiceType unchanged, which is 0 on a new instance, so no
			// switch case matches and voiceString keeps its default cnFemaleString.
			String flag = PreferenceUtils.getString(getApplicationContext(), "choose_voice", "");
			if (flag.equals("1") || flag.equals("")) {
				voiceType = 1;
			} else if (flag.equals("2")) {
				voiceType = 2;
			} else if (flag.equals("3")) {
				voiceType = 3;
			}
			switch (voiceType) {
			case 1:
				voiceString = cnFemaleString;
				break;
			case 2:
				voiceString = cnMaleString;
				break;
			case 3:
				voiceString = canFemaleString;
				break;
			}

			// Restores the banked time, distance and voice counters before the timer's first tick
			// can read them. If the run was saved as paused, the timer is stopped again right
			// away, which also clears drawingLineFlag so fixes are ignored until continue.
			doException();
			if ("yes".equals(PreferenceUtils.getString(getApplicationContext(), "is cur pause"))) {
				stopTimeTask();
			}
			// doException has already read the old "re_run again" value for its log lines ("1" and
			// "5" are checked there), so overwriting it here keeps those checks on the previous
			// value.
			PreferenceUtils.setStringForProcess(getApplicationContext(), "re_run again", "2");
			// Clearing this flag means a later onCreate, for example after the system restarts the
			// service, takes the restore branch of doException.
			PreferenceUtils.setBoolean(getApplicationContext(), "is first service", false);
			selfService = this;
			PreferenceUtils.setString(getApplicationContext(), "isThread", "no");
			// mThread is assigned before start, because the thread body reads mThread.getId() as
			// its first step.
			mThread = createThreadForData();
			mThread.start();
			// initFirstLocation has already created the client, so this call takes the branch that
			// only calls startLocation again.
			initClientAndLocatin();
			isServiceRun = true;
			// On devices whose Build.MANUFACTURER equals one of the two listed values, play()
			// starts a looping player on the "empty.mp3" asset. The player lives until onDestroy.
			if ("OPPO".equals(android.os.Build.MANUFACTURER) || "VIVO".equals(android.os.Build.MANUFACTURER)) {
				play();
			}
		}
	}

	/**
	 * Runs at most once per instance, because of the null check. The player loops, and it is
	 * stopped and released only in onDestroy.
	 */
	public void play() {
		if (mPlayer == null) {
			AssetFileDescriptor fileDescriptor = null;
			try {
				fileDescriptor = getAssets().openFd("empty.mp3");
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mPlayer.setLooping(true);
				mPlayer.prepare();
				mPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					fileDescriptor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Restores the saved clock and voice counters on two paths. A start from GaodeRunningActivity
	 * clears that activity's flag so the path runs once and does not restore Route.curDis. A
	 * non-first service start also restores Route.curDis, but only while Route.curTotalDis is 0,
	 * then calls Route.getCurDisForTotalDis. Both paths set isFirst to false, so the next accepted
	 * fix rebuilds lastLocation. For example, saved values "0", "12" and "5" give preMinute 12 and
	 * preSecond 5, so the first tick shows 0:12:05 plus the seconds since prevMs.
	 */
	private void doException() {
		if (GaodeRunningActivity.beginFromGRAct) {
			GaodeRunningActivity.beginFromGRAct = false;
			String myHour = PreferenceUtils.getString(getApplicationContext(), "record exit hour");
			String myMinute = PreferenceUtils.getString(getApplicationContext(), "record exit minute");
			String mySecond = PreferenceUtils.getString(getApplicationContext(), "record exit second");
			// Empty or missing values leave the banked fields as they were, which is 0 on a fresh
			// class load. Integer.parseInt would throw on any non-numeric saved text.
			if (myHour != null && myHour.length() > 0) {
				preHour = Integer.parseInt(myHour);
			}
			if (myMinute != null && myMinute.length() > 0) {
				preMinute = Integer.parseInt(myMinute);
			}
			if (mySecond != null && mySecond.length() > 0) {
				preSecond = Integer.parseInt(mySecond);
			}
			// These restored values are the voice baseline: lastTotalSeconds is the elapsed time
			// at the last spoken gap, and lastDistanceGap is that gap's index.
			String lastSeconds = PreferenceUtils.getString(getApplicationContext(), "record exit second last");
			if (!TextUtils.isEmpty(lastSeconds)) {
				lastTotalSeconds = Double.parseDouble(lastSeconds);
			}

			String lasDis = PreferenceUtils.getString(getApplicationContext(), "record exit dis last");
			if (!TextUtils.isEmpty(lasDis)) {
				lastDistanceGap = Integer.parseInt(lasDis);
			}
			PreferenceUtils.getString(getApplicationContext(), "record exit distance");
			boolean isOrNot = "yes".equals("yes");
			if (isOrNot) {
				File logFile;
				try {
					logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
					FileWriter fw = new FileWriter(logFile, true);
					fw.write(preHour + ":" + preMinute + ":" + preSecond + "   give value for curDis:" + Route.curDis
							+ "\r\n");
					fw.close();
					logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
					fw = new FileWriter(logFile, true);
					fw.write(preHour + ":" + preMinute + ":" + preSecond + "   give value for curDis:" + Route.curDis
							+ "\r\n");
					fw.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isFirst = false;
		} else if (!PreferenceUtils.getBoolean(getApplicationContext(), "is first service")) {

			// The restart path repeats the same restore as above and then also brings back the
			// distance.
			String myHour = PreferenceUtils.getString(getApplicationContext(), "record exit hour");
			String myMinute = PreferenceUtils.getString(getApplicationContext(), "record exit minute");
			String mySecond = PreferenceUtils.getString(getApplicationContext(), "record exit second");
			if (myHour != null && myHour.length() > 0) {
				preHour = Integer.parseInt(myHour);
			}
			if (myMinute != null && myMinute.length() > 0) {
				preMinute = Integer.parseInt(myMinute);
			}
			if (mySecond != null && mySecond.length() > 0) {
				preSecond = Integer.parseInt(mySecond);
			}
			String lastSeconds = PreferenceUtils.getString(getApplicationContext(), "record exit second last");
			if (!TextUtils.isEmpty(lastSeconds)) {
				lastTotalSeconds = Double.parseDouble(lastSeconds);
			}

			String lasDis = PreferenceUtils.getString(getApplicationContext(), "record exit dis last");
			if (!TextUtils.isEmpty(lasDis)) {
				lastDistanceGap = Integer.parseInt(lasDis);
			}
			// The saved distance is applied only while Route.curTotalDis is still 0, so a route
			// that already holds distance in memory is not overwritten.
			String curDis = PreferenceUtils.getString(getApplicationContext(), "record exit distance");
			if (curDis != null && curDis.length() > 0 && Route.curTotalDis == 0) {
				Route.curDis = Double.parseDouble(curDis);
			}
			Route.getCurDisForTotalDis();
			isFirst = false;
		}
		// The comparison is between two equal constants, so this logging block runs on every call.
		boolean isOrNot = "yes".equals("yes");
		if (isOrNot) {
			File logFile;
			try {
				logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
				FileWriter fw = new FileWriter(logFile, true);
				logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
				FileWriter fwt = new FileWriter(logFile, true);
				// "re_run again" still holds the value from before onCreate overwrites it with
				// "2". "1" logs the distance being restored, and "5" together with
				// GaodeRunningActivity.isServiceFirst clears isFirstLcation.
				if ("1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
					fw.write("return dis：" + PreferenceUtils.getString(getApplicationContext(), "record exit distance")
							+ "\r\n");
					fwt.write("real time:" + UIutils.getCurNomalTime("MM_dd_HH_mm") + "return dis：" + PreferenceUtils.getString(getApplicationContext(), "record exit distance")
					+ "\r\n");
				}
				if ("5".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))
						&& GaodeRunningActivity.isServiceFirst) {
					isFirstLcation = false;
					fw.write("---normal first service--" + UIutils.getCurNomalTime("MM_dd_HH_mm") + "---\r\n");
				}
				fw.write("just again services：" + preHour + ":" + preMinute + ":" + preSecond + "   " + Route.curDis
						+ " rec time:"
						+ PreferenceUtils.getString(getApplicationContext(), "record exit second last") + " rec dis:"
						+ PreferenceUtils.getString(getApplicationContext(), "record exit dis last") + "real time:"
						+ mCurNomalTimeFile + "\r\n");
				fw.close();
				fwt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filters raw fixes with a window of the two previous fixes, A in oldloc[0] and B in
	 * oldloc[1], against the new fix C. A point is saved and drawn only once a later fix confirms
	 * it lies within the distance limits. For example, with AB 40 m and BC 45 m, A is drawn and
	 * the window becomes (B, C). With AB 40 m, BC 200 m and AC 220 m, both A and B are drawn and
	 * the window restarts at C. With AB 200 m, nothing is drawn and the window slides or restarts.
	 */
	private void operatorLocation(AMapLocation mapLocation) {
		if (mapLocation != null) {
			mSatellites = mapLocation.getSatellites();
			// Fixes are used only while the timer runs (drawingLineFlag) or isAutoStop is set, and
			// only when AMap reports error code 0.
			if ((drawingLineFlag || isAutoStop) && mapLocation.getErrorCode() == 0 && mapLocation != null) {
				try {
					// After a restore, isFirst is false. The first accepted fix then rebuilds
					// lastLocation from lastLat and lastLon, which are still 0 on a new instance.
					if (!isFirst) {
						isFirst = true;
						lastLocation = new LatLng(lastLat, lastLon);
					}

					// The first two fixes only fill the window. lastLatPY and lastLonPY take their
					// raw coordinates until drawTheLine starts writing converted ones.
					if (oldloc[0] == null) {
						oldloc[0] = new Location(mapLocation);
						if (mapLocation.getErrorCode() == 0) {
							lastLonPY = mapLocation.getLongitude();
							lastLatPY = mapLocation.getLatitude();
						}
					} else if (oldloc[1] == null) {
						oldloc[1] = new Location(mapLocation);
						if (mapLocation.getErrorCode() == 0) {
							lastLonPY = mapLocation.getLongitude();
							lastLatPY = mapLocation.getLatitude();
						}
					} else {
						// A、B为之前的两个点，C为本次定位点
						float disAB = oldloc[0].distanceTo(oldloc[1]);
						float disBC = oldloc[1].distanceTo(mapLocation);
						float disAC = oldloc[0].distanceTo(mapLocation);

						// A and B at the same spot count as a duplicate: the window slides and
						// nothing is drawn.
						if (disAB == 0.0f) {
							// A、B重合，A更新为B，B更新为C
							oldloc[0] = oldloc[1];
							oldloc[1] = new Location(mapLocation);
						} else if (disAB <= 150) {
							if (disBC <= 150) {
								// 如果B、C的距离<=150m，记录A点，A更新为B，B更新为C
								mSpeed = mapLocation.getSpeed();
								// lastLat and lastLon track the newest fix C, not the point being
								// drawn. recordRunDataToFile checks them for zero.
								savePathData(oldloc[0]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[0], 110, mapLocation.getSpeed());
								oldloc[0] = oldloc[1];
								oldloc[1] = new Location(mapLocation);
							} else if (disAC <= 300) {
								// B、C的距离>150m但A、C的距离<=300m，记录A、B两点，以C为新的A点
								savePathData(oldloc[0]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[0], 110, mapLocation.getSpeed());
								savePathData(oldloc[1]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[1], 110, mapLocation.getSpeed());
								oldloc[0] = new Location(mapLocation);
								oldloc[1] = null;
							} else {
								// A、C的距离>300m，不记录
								if (!isInit && cnt > 0) {
									// Far jumps do not move the window until at least one earlier
									// far jump has been counted, and never once isInit is true.
									oldloc[0] = oldloc[1];
									oldloc[1] = new Location(mapLocation);
								}
								cnt++;
							}
						} else if (disBC <= 150) {
							// 如果B、C的距离<=150m，A更新为B，B更新为C
							oldloc[0] = oldloc[1];
							oldloc[1] = new Location(mapLocation);
						} else if (disAC <= 300) {
							// B、C的距离>150m但A、C的距离<=300m，B更新为C
							oldloc[1] = new Location(mapLocation);
						} else {
							// A、C的距离>300m，以C为新的起点
							oldloc[0] = new Location(mapLocation);
							oldloc[1] = null;
						}
					}
				} catch (Exception e) {
					UsualLog.error("gao de service", e.getMessage());
				}
			}
		}
	}

	/**
	 * Builds a new client on every call, without a null check, and sets it to high-accuracy,
	 * GPS-first, one-second continuous updates with mock locations allowed. The listener is
	 * created only once and is reused by every later client.
	 */
	private void initFirstLocation() {
		if (mLocationListener == null) {
			mLocationListener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation mapLocation) {
					operatorLocation(mapLocation);
				}
			};
		}
		// This client is stored in the same field that initClientAndLocatin, activate and
		// deactivate share, so those methods act on whichever client was created last.
		mAMapLocationManager = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
		mLocationOption.setNeedAddress(true);//设置是否返回地址信息
		mLocationOption.setOnceLocation(false);//设置是否只定位一次
		mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
		mLocationOption.setMockEnable(true);//设置是否允许模拟位置
		mLocationOption.setInterval(1000);//设置定位间隔,单位毫秒
		mLocationOption.setGpsFirst(true);//设置是否优先返回GPS定位结果
		mAMapLocationManager.setLocationListener(mLocationListener);
		mAMapLocationManager.setLocationOption(mLocationOption);
		mAMapLocationManager.startLocation();
	}

	/**
	 * Starts the data thread if there is none. It replaces the thread with a new one when the old
	 * one has finished or reports an empty stack trace.
	 */
	private void initRecordThread(){
		if (mThread == null) {
			mThread = createThreadForData();
			mThread.start();
		}

		if (mThread != null && (!mThread.isAlive() || mThread.getStackTrace().length == 0)) {
			mThread.stop();
			mThread = createThreadForData();
			mThread.start();
		}
	}

	private long curThreadId = 0;
	private Thread mThread;

	/**
	 * The returned thread waits 4 s and then marks "isThread" as "yes". It then calls
	 * recordRunDataToFile every 2 s while GaodeRunningActivity.isAlarm is true and the preference
	 * still reads "yes". Setting the preference to anything else ends the loop after at most one
	 * more record. On exit it logs the time and its thread id.
	 */
	private Thread createThreadForData() {
		Thread dataThread;
		dataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the id through the mThread field, not Thread.currentThread, so it matches
				// this thread only while mThread still refers to it.
				curThreadId = mThread.getId();
				Thread thread = Thread.currentThread();
				boolean isThread = true;
				// The pause lets onCreate finish before the first record, and onCreate sets
				// "isThread" to "no" before starting the thread.
				SystemClock.sleep(4000);
				PreferenceUtils.setString(getApplicationContext(), "isThread", "yes");
				while (GaodeRunningActivity.isAlarm && isThread) {
					recordRunDataToFile();
					if (!"yes".equals(PreferenceUtils.getString(getApplicationContext(), "isThread"))) {
						isThread = false;
					}
					SystemClock.sleep(2000);
				}
				List<String> lis = new ArrayList<String>();
				lis.add(hour + ":" + minute + ":" + second + "     thread over--" + thread.getId() + "\r\n");
				FileUtil.writeSaveState(lis, "lcy_dis_log");
			}
		});

		return dataThread;
	}

	/**
	 * Appends one diagnostic line to mLogFile, logs a distance anomaly to both log files, then
	 * saves the current distance and clock to preferences and writes cpu and clock logs. If
	 * mLogFile is null, which happens when external storage was not mounted in onCreate, the
	 * method returns before the preference saves.
	 */
	private void recordRunDataToFile() {
		try {

			boolean isOrNot = "yes".equals("yes");
			if (isOrNot) {
				String lastStrDis = PreferenceUtils.getString(getApplication(), "record exit distance");
				if (mLogFile == null) {
					return;
				}
				if (!mLogFile.getParentFile().exists()) {
					mLogFile.getParentFile().mkdirs();
				}
				// A new writer is opened and closed on each call, every 2 s, so no file handle
				// stays open between records.
				logFileWriter = new FileWriter(mLogFile, true);

				logFileWriter.write(hour + ":" + minute + ":" + second + "     " + UsualTools.get2Double(lastStrDis)
						+ "--" + PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");

				double lastdis = 0;
				if (!TextUtils.isEmpty(lastStrDis)) {
					lastdis = Double.parseDouble(lastStrDis);
				}
				// The check flags a jump of more than 1000 m past the saved distance, or any drop
				// below it. With 3000.0 saved, 4200.0 is flagged because it is 1200 m more, and
				// 2900.0 is flagged because it is smaller.
				if (Route.curTotalDis - lastdis > 1000 || Route.curTotalDis < lastdis) {
					logFileWriter.write("cur dis is small:" + hour + ":" + minute + ":" + second + "     cur dis:"
							+ Route.curTotalDis + "  last dis:" + lastdis + "--"
							+ PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");

					File errFile = new File(Environment.getExternalStorageDirectory(),
							"RunderfulData/lcy_dis_error.txt");
					FileWriter fwt = new FileWriter(errFile, true);
					fwt.write("cur dis is small:" + hour + ":" + minute + ":" + second + "     cur dis:"
							+ Route.curTotalDis + "  last dis:" + lastdis + "--"
							+ PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");

					fwt.flush();
					fwt.close();
				}
				if (lastLat == 0 || lastLon == 0) {
					logFileWriter.write("lat lon is 0:\r\n");
				}
				logFileWriter.close();

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

			// Zero values are not written, so the preference keeps its previous value. For
			// example, at 0:05:00 "record exit second" still holds the last non-zero second that
			// was saved.
			if (Route.curTotalDis != 0) {
				PreferenceUtils.setString(getApplicationContext(), "record exit distance", Route.curTotalDis + "");
			}
			if (hour != 0) {
				PreferenceUtils.setString(getApplicationContext(), "record exit hour", hour + "");
			}
			if (minute != 0) {
				PreferenceUtils.setString(getApplicationContext(), "record exit minute", minute + "");
			}
			if (second != 0) {
				PreferenceUtils.setString(getApplicationContext(), "record exit second", second + "");
			}
			// Memory and CPU figures from UIutils go to a per-start file named from
			// mCurNomalTimeFile.
			List<String> li = new ArrayList<String>();
			li.add(hour + ":" + minute + ":" + second + "     " + UIutils.getAppMemory(getApplication()) + " , "
					+ UIutils.getAvailMemory(getApplication()) + " , " + UIutils.getTotalCpuTime() + ","
					+ UIutils.getProcessCpuRate() + "\r\n");
			FileUtil.writeSaveState(li, mCurNomalTimeFile + "_cpu_log");
			List<String> lis = new ArrayList<String>();
			lis.add(hour + ":" + minute + ":" + second + "     time--" + hour + "," + minute + "," + second + "\r\n");
			FileUtil.writeSaveState(lis, mCurNomalTimeFile + "_static_log");

	}

	private SensorManager sensorManager = null;
	private StepDetectorBySys stepDetectorBySys;
	private StepDcretor detector;
	private Timer timer;
	private TimerTask timerTask;
	private WindowManager window = null;

	private float x, y, z;
	private static float[][] sensorString = new float[5][2];
	private int arc_x, arc_y;
	private SensorManager sm;
	private Sensor sensor;
	private SensorEventListener mySensorListener;
	int count = 1;
	Boolean flagDevice = true;

	ArrayList<Location> liLoc = new ArrayList<Location>();
	Map<Location, ArrayList<Location>> map = new HashMap<Location, ArrayList<Location>>();

	/**
	 * Registers a gyroscope listener on the application context. Each event stores the raw x, y
	 * and z, accumulates them into arc_x and arc_y, and shows them in a toast.
	 */
	private void initGyro() {
		sm = (SensorManager) this.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		mySensorListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				x = event.values[SensorManager.DATA_X];
				y = event.values[SensorManager.DATA_Y];
				z = event.values[SensorManager.DATA_Z];
				arc_x -= x;
				arc_y += y;
				Toast.makeText(getApplicationContext(), x + "," + y + "," + z, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sm.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Runs only in SysConstants.isFunnyRunning mode. The handler treats what == 100 as a network
	 * success, and retCode 0 as a valid result. On success runTrack is stored and parsed into
	 * funnyWayPoints; any other result shows a toast.
	 */
	private void initFunnyPath() {
		if (SysConstants.isFunnyRunning) {
			VolleyJson.getJson("http://app.service.example:9999/marathon/run/log/getMatchInfoTrace?id="
					+ SysConstants.funnyPathID + "&lang=" + SysConstants.LANG, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (100 == msg.what) {
						FunnyPathBean bean = JsonUtils.object(msg.obj.toString(), FunnyPathBean.class);
						if (bean.opResult.getRetCode() == 0) {
							runTrack = bean.map.runTrack;
							funnyWayPoints = getGPSLocations(runTrack);
						} else {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.failed_to_load_data) + bean.opResult.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
					}
				}
			}, this);
		}
	}

	/**
	 * When storage is not mounted, only a log line is written, and file and mLogFile stay null.
	 * Otherwise the RunderfulData folder, lcylocation.txt for path points and lcy_dis_log.txt are
	 * created once, guarded by the null check on file.
	 */
	private void initFileLoc() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e("sdcard", "no fucking sdcard");
		} else if (file == null) {
			file = new File(Environment.getExternalStorageDirectory(), "RunderfulData");
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
			if (!file.exists()) {
				try {
					Log.e("lcy1011", "service file new");
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The same path is opened again later by doException, checkAndPlayVoice and the thread
			// logs, each with its own appending writer.
			mLogFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");

			if (!mLogFile.exists()) {
				try {
					mLogFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Recreates funnylocation.txt as an empty file on each call and writes the current runTrack
	 * into it. The fileWriter field used here is also used by savePathData.
	 */
	private void initFunnyFile() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.e("sdcard", "no fucking sdcard");
		} else if (funnyPathFile == null) {
			funnyPathFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData");
			if (!funnyPathFile.exists()) {
				funnyPathFile.mkdirs();
			}
			funnyPathFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
			if (!funnyPathFile.exists()) {
				try {
					funnyPathFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Deleting and recreating the file means each write replaces the previous route
				// instead of appending to it.
				funnyPathFile.delete();
				try {
					funnyPathFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				fileWriter = new FileWriter(funnyPathFile, true);
				fileWriter.write(runTrack);
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("location", Environment.getExternalStorageDirectory().getPath());
		}
	}

	/**
	 * When onCreate stopped early, only "re_run again" is set to "3", and only if "is service run"
	 * is still "no". Otherwise it releases media, sensors, receivers, the location client and the
	 * wake lock. It also resets the static run state so a new run starts from zero.
	 */
	public void onDestroy() {
		if (!this.mIsPassCreate) {
			mIsPassCreate = false;
			String runState = PreferenceUtils.getString(HomePageAct.context, "is service run");
			if ("no".equals(runState)) {
				PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
				return;
			}
		}
		// mPlayer exists only on the devices where onCreate called play().
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		UsualLog.error("stop gaodeservice", "stop:" + System.currentTimeMillis());
		// The stop time is saved as shared info, separately from the other preferences.
		UsualContainer.getInstance().getApplication().writeSharedInfo("runServiceStopMs", System.currentTimeMillis() + "");
		// Static fields outlive the instance, so the clock, banked time, pace history and
		// positions are cleared here. Otherwise the next run would start with the old values.
		isInit = false;
		detector.clearStep();
		drawingLineFlag = false;

		lastTotalSeconds = 0;

		paceHisStringBuilder.setLength(0);

		isRuning = false;
		prevPos = null;
		lastPos = null;
		releaseWakeLock();
		// stopTimeTask cancels future ticks before the clock fields are zeroed, so later ticks do
		// not rebuild them. It also clears drawingLineFlag.
		stopTimeTask();

		preSecond = 0;
		preMinute = 0;
		preHour = 0;
		hour = 0;
		minute = 0;
		second = 0;
		isFirstLcation = true;
		// A "stopped" notification is posted and then removed right away. cancelAll also removes
		// any other notification this app has posted.
		notificationManager.notify(serviceId, buildNotification(getString(R.string.trackingService_msg_stopped), false));
		notificationManager.cancel(serviceId);
		notificationManager.cancelAll();
		mListener = null;
		// Unregisters the shared listener, then stops and destroys the client. Both fields are
		// nulled so a later activate or initClientAndLocatin creates new ones.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.unRegisterLocationListener(mLocationListener);
			mAMapLocationManager.stopLocation();
			mAMapLocationManager.onDestroy();
			mAMapLocationManager = null;
			mLocationListener = null;
		}
		if (alarm != null) {
			alarm.cancel(alarmPi);
		}
		// Each unregister is in its own try block, so a failure with one listener does not skip
		// the others.
		try {
			sensorManager.unregisterListener(detector);
		} catch (Exception e) {
		}
		try {
			sensorManager.unregisterListener(stepDetectorBySys);
		} catch (Exception e) {

		}
		if (sm != null) {
			sm.unregisterListener(mySensorListener);
		}
		unregisterRunningControlReceiver();
		unregisterScreenBroadcastReceiver();
		mAMapLocationManager = null;
		prevMs = 0;
		// Resetting prevMs to 0 lets the next startTimeTask take a fresh segment start time.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each start request marks the run as active and puts the service in the foreground. From API
	 * 18 it also starts RunProtectService and shows a "started" notification; below 18 it uses a
	 * blank Notification.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		isRuning = true;
		if (Build.VERSION.SDK_INT >= 18) {
			startService(new Intent(this, RunProtectService.class));
			startForeground(serviceId, buildNotification(getString(R.string.trackingService_msg_started), true));
		} else {
			startForeground(serviceId, new Notification());
		}
		// 3 is Service.START_REDELIVER_INTENT: if the system kills the service, it is restarted
		// with the last delivered intent, and onCreate's restore logic runs again.
		return 3;
	}

	/**
	 * Build a notification showing the given text and return it.
	 *
	 * @param msg
	 *            The text to show the user
	 * @param is_start_message
	 *            Not used.
	 */
	@SuppressWarnings("deprecation")
	private Notification buildNotification(CharSequence msg, boolean is_start_message) {
		// The built notification is also kept in the notification field, so the last one built
		// stays reachable.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.runderful_app_name)).setContentText(msg);
		notification = mBuilder.build();
		return notification;
	}

	/**
	 * Show a notification with the given text in the system tray.
	 *
	 * @param msg
	 *            The text to show the user
	 * @param is_start_message
	 *            Not used.
	 */
	public void showNotification(CharSequence msg, boolean is_start_message) {
		// The same id is reused, so each call replaces the text of the foreground notification.
		notificationManager.notify(serviceId, buildNotification(msg, is_start_message));
	}

	/**
	 * Points at exactly (0, 0) are logged to mLogFile with the time and the "re_run again" value
	 * instead of being written to the path file.
	 */
	private void savePathData(Location mapLocation) {
		if (mapLocation.getLatitude() == 0 && mapLocation.getLongitude() == 0) {
			try {
				logFileWriter = new FileWriter(mLogFile, true);
				logFileWriter.write(hour + ":" + minute + ":" + second + "    经纬度00 --"
						+ PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");
				logFileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			try {
				// Appends "lat,lon~speed|", for example 22.5,113.9~6.2|, using
				// GaodeRunningActivity.mCurSpeed and not the fix's own speed. In
				// SysConstants.isFunnyRunning mode the file is opened and closed without writing.
				fileWriter = new FileWriter(file, true);
				if (!SysConstants.isFunnyRunning) {
					fileWriter.write(mapLocation.getLatitude() + "," + mapLocation.getLongitude() + "~" + GaodeRunningActivity.mCurSpeed + "|");
				}
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public void temp(AMapLocation mapLocation) {
	}

	Toast mToast = null;

	/**
	 * Applies the same A-B-C window filter as operatorLocation, and also shows a toast and writes
	 * a log line for each fix. Threshold changes have to be made in both copies to keep them in
	 * step.
	 */
	@Override
	public void onLocationChanged(AMapLocation mapLocation) {
		String mLatitude = mapLocation.getLatitude() + "," + mapLocation.getLongitude();
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), mLatitude, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(mLatitude);
		}
		mToast.show();
		if (mapLocation != null) {
			mSatellites = mapLocation.getSatellites();

			// Uses the same gates as operatorLocation: the timer running or isAutoStop set, and
			// error code 0.
			if ((drawingLineFlag || isAutoStop) && mapLocation.getErrorCode() == 0 && mapLocation != null) {
				UsualLog.error("this map location:", mapLocation.getLatitude() + " : " + mapLocation.getLongitude() + " Accuracy:" + mapLocation.getAccuracy() + " Address:" + mapLocation.getAddress() + " Speed:" + mapLocation.getSpeed() + " AoiName:" + mapLocation.getAoiName());
				try {
					if (!isFirst) {
						isFirst = true;
						lastLocation = new LatLng(lastLat, lastLon);
					}

					if (oldloc[0] == null) {
						oldloc[0] = new Location(mapLocation);
						if (mapLocation.getErrorCode() == 0) {
							lastLonPY = mapLocation.getLongitude();
							lastLatPY = mapLocation.getLatitude();
						}
					} else if (oldloc[1] == null) {
						oldloc[1] = new Location(mapLocation);
						if (mapLocation.getErrorCode() == 0) {
							lastLonPY = mapLocation.getLongitude();
							lastLatPY = mapLocation.getLatitude();
						}
					} else {
						// A、B为之前的两个点，C为本次定位点
						float disAB = oldloc[0].distanceTo(oldloc[1]);
						float disBC = oldloc[1].distanceTo(mapLocation);
						float disAC = oldloc[0].distanceTo(mapLocation);

						if (disAB == 0.0f) {
							// A、B重合，A更新为B，B更新为C
							oldloc[0] = oldloc[1];
							oldloc[1] = new Location(mapLocation);
						} else if (disAB <= 150) {
							if (disBC <= 150) {
								// 如果B、C的距离<=150m，记录A点，A更新为B，B更新为C
								savePathData(oldloc[0]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[0], 110, mapLocation.getSpeed());
								oldloc[0] = oldloc[1];
								oldloc[1] = new Location(mapLocation);
							} else if (disAC <= 300) {
								// B、C的距离>150m但A、C的距离<=300m，记录A、B两点，以C为新的A点
								savePathData(oldloc[0]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[0], 110, mapLocation.getSpeed());
								savePathData(oldloc[1]);
								lastLon = mapLocation.getLongitude();
								lastLat = mapLocation.getLatitude();
								drawTheLine(oldloc[1], 110, mapLocation.getSpeed());
								oldloc[0] = new Location(mapLocation);
								oldloc[1] = null;
							} else {
								// A、C的距离>300m，不记录
								if (!isInit && cnt > 0) {
									oldloc[0] = oldloc[1];
									oldloc[1] = new Location(mapLocation);
								}
								cnt++;
							}
						} else if (disBC <= 150) {
							// 如果B、C的距离<=150m，A更新为B，B更新为C
							oldloc[0] = oldloc[1];
							oldloc[1] = new Location(mapLocation);
						} else if (disAC <= 300) {
							// B、C的距离>150m但A、C的距离<=300m，B更新为C
							oldloc[1] = new Location(mapLocation);
						} else {
							// A、C的距离>300m，以C为新的起点
							oldloc[0] = new Location(mapLocation);
							oldloc[1] = null;
						}
					}
				} catch (Exception e) {
					UsualLog.error("gao de service", e.getMessage());
				}
			}
		}
	}

	/**
	 * 把一个点加入跑步路线并重新计算总距离
	 * 
	 * @param aMapLocation
	 * @param waypointID
	 * @param speed
	 */
	void drawTheLine(Location aMapLocation, int waypointID, float speed) {
		// setOffsetLocation rewrites the two-element array in place, so the route and lastLatPY
		// and lastLonPY receive converted coordinates rather than the raw ones.
		double[] posPoint = new double[2];
		posPoint[0] = aMapLocation.getLatitude();
		posPoint[1] = aMapLocation.getLongitude();
		GaodeRunningActivity.setOffsetLocation(posPoint);
		LatLng latLng = new LatLng(posPoint[0], posPoint[1]);
		myRoute.addWPForLimit(latLng);
		lastLatPY = posPoint[0];
		lastLonPY = posPoint[1];
		// Applies only to a run with no distance yet. When the route's liWPTen list reaches two
		// points, isFirstLcation is set and the shared option object's interval is raised to 2000
		// ms.
		if (Route.curTotalDis == 0 && Route.curDis == 0) {
			if (myRoute.liWPTen.size() == 2) {
				isFirstLcation = true;
				mLocationOption.setInterval(2000);
			}
		}
		myRoute.isCal = true;
		// Distance is recomputed over the whole route on every added point, not increased by the
		// last segment.
		Route.curTotalDis = myRoute.calDistanceByPonts();
		// Each milestone sound plays once per service instance, because its flag is an instance
		// field. For example, a total of 21003 m plays the half-marathon sound once and leaves the
		// full-marathon sound pending until 42000 m is passed.
		if (Route.curTotalDis > 21 * 1000 && mIsPlayHafl) {
			mIsPlayHafl = false;
			playSingleVoiceForDi("half_marathon");
		}
		if (Route.curTotalDis > 42 * 1000 && mIsPlayFull) {
			mIsPlayFull = false;
			playSingleVoiceForDi("full_marathon");
		}
	}

	/**
	 * Moves the whole downloaded route so its first point lands on the current fix. The same
	 * latitude and longitude offset is added to every point: if the first point is 0.002 degrees
	 * south of the fix, each point moves 0.002 degrees north. funnyWayPoints must hold at least
	 * one point.
	 */
	private void adjustFunnyPath(AMapLocation location) {
		double baseLatitude = location.getLatitude();
		double baseLongitude = location.getLongitude();
		double gapLatitude = baseLatitude - funnyWayPoints.get(0).latitude;
		double gapLongitude = baseLongitude - funnyWayPoints.get(0).longitude;
		for (int i = 0; i < funnyWayPoints.size(); i++) {
			LatLng latLng = new LatLng(funnyWayPoints.get(i).latitude + gapLatitude,
					funnyWayPoints.get(i).longitude + gapLongitude);
			funnyWayPoints.set(i, latLng);
		}
		StringBuilder sb = new StringBuilder();

		// The loop starts at index 1, so the first point, now equal to the current location, is
		// left out. Each point is prefixed with "|", which getGPSLocations skips when it parses
		// the string back.
		for (int i = 1; i < funnyWayPoints.size(); i++) {
			sb.append("|" + funnyWayPoints.get(i).latitude + "," + funnyWayPoints.get(i).longitude);
		}
		runTrack = sb.toString();
		initFunnyFile();
	}

	// 把"纬度,经度|纬度,经度"格式的轨迹字符串解析成坐标列表
	private ArrayList<LatLng> getGPSLocations(String pathString) {
		// Splits on "|" and then on ",". Entries whose first part is empty are skipped, so
		// "|22.1,113.2|22.2,113.3" yields two points.
		ArrayList<LatLng> WayPoints = new ArrayList<LatLng>();
		String[] locationString = pathString.split("\\|");
		for (int i = 0; i < locationString.length; i++) {
			String[] doubleString = locationString[i].split(",");
			if (doubleString[0] != null && !"".equals(doubleString[0])) {
				double latitude = Double.parseDouble(doubleString[0]);
				double longitude = Double.parseDouble(doubleString[1]);
				WayPoints.add(new LatLng(latitude, longitude));
			}
		}
		return WayPoints;
	}

	/**
	 * notificationManager must be set before onDestroy or showNotification runs, because both use
	 * it without a null check.
	 */
	private void initComponents() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		myDataController = new DataController();
		myDataController.initDB(getApplicationContext());
	}

	/**
	 * Broadcasts a waypoint to this package's receivers and, as a side effect, sets isInit. That
	 * changes how the bounding box and the far-jump branch of the filter behave from then on.
	 */
	private void sendLocationToListener(Location location, int wayPointID) {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.GaoLocationReciver");
		intent.putExtra("waypoint_id", wayPointID);
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longitude", location.getLongitude());
		intent.putExtra("time", location.getTime());
		isInit = true;
		intent.setPackage(getPackageName());
		sendBroadcast(intent, null);
	}

	/** 上一次时间语音提示时的时间段序号 */
	private int lastTimeGap = 0;
	/** 上一次语音提示时的距离段序号 */
	private int lastDistanceGap = 0;

	/**
	 * The filter's sliding window: index 0 is point A and index 1 is point B. It stays at two
	 * slots, either of which may be null while it refills.
	 */
	private Location[] oldloc = new Location[2];

	/**
	 * Decides whether a voice prompt or a pace entry is due, in one of three modes. It is called
	 * on every third timer tick and by the broadcast helpers. When "voice_switch" is 2 it only
	 * records pace. When time prompts are on, it announces every minutesGap minutes. Otherwise it
	 * announces each distance gap with its lap time. A missing R.raw field stops the whole prompt,
	 * but the counters have already moved on by then, so that gap is not announced again.
	 */
	private void checkAndPlayVoice() {
		try {
			// Voice is off: only the pace history and the PlayVoice broadcast are updated.
			if (PreferenceUtils.getLong(getApplicationContext(), "voice_switch", 0) == 2) {
				// 语音关闭时只记录配速
				double distance = Route.curTotalDis;
				float kmReaded = Float.parseFloat(UsualTools.getM2KM(distance));
				// The gap index is the distance in km divided by kiloMetersGap, rounded down. For
				// example, 2.35 km with a 1 km gap gives 2, and with a 0.5 km gap gives 4.
				int currentDistanceGap = (int) (kmReaded / RunningSettingVoiceHzActivity.kiloMetersGap);
				if (lastDistanceGap != currentDistanceGap) {
					// A jump of several gaps at once, for example from 0 to 3, adds one "--," for
					// each skipped gap, two here, before the real entry.
					if (currentDistanceGap - lastDistanceGap > 1) {
						int disSpan = currentDistanceGap - lastDistanceGap - 1;
						for (int i = 1; i <= disSpan; i++) {
							paceHisStringBuilder.append("--,");
							PreferenceUtils.setString(getApplicationContext(), "run_pace_0411",
									paceHisStringBuilder.toString());
						}

					}
					lastDistanceGap = currentDistanceGap;
					// In this mode the lap time comes from the clock fields, not from the wall
					// clock as in the distance mode below.
					double nowTotalSeconds = hour * 60 * 60 + minute * 60 + second;
					double gapTotalseconds = nowTotalSeconds - lastTotalSeconds;
					lastTotalSeconds = nowTotalSeconds;
					// Half-kilometre gaps send isPaceString false and add no split to the history.
					boolean isPaceString = RunningSettingVoiceHzActivity.kiloMetersGap != 0.5;
					sendPlayVoiceListener(lastTotalSeconds, isPaceString);
					if (RunningSettingVoiceHzActivity.kiloMetersGap != 0.5 && distance != 0) {
						String time = UIutils.formatSecond((int) gapTotalseconds);
						String times[] = time.split(":");
						Integer.parseInt(times[0]);
						Integer.parseInt(times[1]);
						Integer.parseInt(times[2]);
						paceHisStringBuilder.append(times[1] + "'" + times[2] + "\",");
						PreferenceUtils.setString(getApplicationContext(), "run_pace_0411",
								paceHisStringBuilder.toString());
					}
				}
			} else {

				if (RunningSettingVoiceHzActivity.isVoiceTime) {
					int totalMinutes = hour * 60 + minute;
					// For example, 0:17 elapsed with a 5-minute gap gives index 3. A prompt plays
					// only when the index differs from the last one.
					int currentTimeGap = totalMinutes / RunningSettingVoiceHzActivity.minutesGap;

					if (lastTimeGap != currentTimeGap) {
						lastTimeGap = currentTimeGap;

						// 播放时间播报语音：先播放第一句"您已经跑步了"
						LinkedHashMap<Integer, Integer> soundList = new LinkedHashMap<Integer, Integer>();
						// Prompts are lists of R.raw ids keyed 0, 1, 2 and so on. The playback
						// code looks them up by consecutive keys, so no index may be skipped.
						Field field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "youhaverun");
						soundList.put(0, field.getInt(field));
						int i = 1;
						// Numbers up to 10 use one clip each. Larger numbers are spoken as the
						// tens digit, "10" and the units digit, so 25 becomes "2", "10", "5" and
						// 20 becomes "2", "10", "0".
						if (hour != 0) {
							if (hour <= 10) {
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + hour + "");
								soundList.put(i++, field.getInt(field));
								// 播放小时的语音
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "hours");
								soundList.put(i++, field.getInt(field));
							} else {
								// 大于10小时，依次播放十位、"10"、个位
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + ((hour / 10) + ""));
								soundList.put(i++, field.getInt(field));
								// 播放10这个单词
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + ((hour % 10) + ""));
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "hours");
								soundList.put(i++, field.getInt(field));
							}
						}

						if (minute != 0) {
							if (minute <= 10) {
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + (minute + ""));
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "minutes");
								soundList.put(i++, field.getInt(field));
							} else {
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + ((minute / 10) + ""));
								soundList.put(i++, field.getInt(field));
								// 播放10这个单词
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw")
										.getField(voiceString + ((minute % 10) + ""));
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "minutes");
								soundList.put(i++, field.getInt(field));
							}
						}
						// Mode 1 plays the "di" tone and then a file joined from the clips.
						playRunVoice(1, soundList);
					}
				} else {
					// Distance mode: a prompt plays only when the gap index goes up, never when it
					// goes down.
					if (myRoute == null) {
						myRoute = new Route(-1);
					}
					double distance = Route.curTotalDis;
					float kmReaded = Float.parseFloat(UsualTools.getM2KM(distance));
					int currentDistanceGap = (int) (kmReaded / RunningSettingVoiceHzActivity.kiloMetersGap);
					// A zero index may mean a restarted service, so the baseline is loaded from
					// preferences first. Otherwise the first prompt after a restart would cover
					// every gap already run.
					if (lastDistanceGap == 0) {
						String lastSeconds = PreferenceUtils.getString(getApplicationContext(),
								"record exit second last");
						if (!TextUtils.isEmpty(lastSeconds)) {
							lastTotalSeconds = Double.parseDouble(lastSeconds);
						}
						String lasDis = PreferenceUtils.getString(getApplicationContext(), "record exit dis last");
						if (!TextUtils.isEmpty(lasDis)) {
							lastDistanceGap = Integer.parseInt(lasDis);
						}
					}
					if (lastDistanceGap < currentDistanceGap) {
						float tempDis = lastDistanceGap;
						if (currentDistanceGap - lastDistanceGap > 1) {
							int disSpan = currentDistanceGap - lastDistanceGap - 1;
							for (int i = 1; i <= disSpan; i++) {
								paceHisStringBuilder.append("--,");
								PreferenceUtils.setString(getApplicationContext(), "run_pace_0411",
										paceHisStringBuilder.toString());
							}

						}
						lastDistanceGap = currentDistanceGap;
						// The new index is saved before the prompt is built, so a restart does not
						// announce the same gap again.
						PreferenceUtils.setString(getApplicationContext(), "record exit dis last", "" + lastDistanceGap);
						String initTime = PreferenceUtils.getString(getApplicationContext(), "init run time01");
						// Elapsed time here comes from the wall clock: now minus "init run
						// time01", minus the saved "pause time" in seconds. For example, a start
						// 1500 s ago with 120 s paused gives 1380. With a baseline of 1080 that is
						// a 300 s lap. Either preference being missing or non-numeric throws from
						// the parse.
						int totalSeconds = (int) ((System.currentTimeMillis() - Long.parseLong(initTime)) / 1000);
						String pause = PreferenceUtils.getStringForProcess(getApplicationContext(), "pause time");
						int pauseSeconds = Integer.parseInt(pause);
						double nowTotalSeconds = totalSeconds - pauseSeconds;
						double gapTotalseconds = nowTotalSeconds - lastTotalSeconds;

						// A lap of zero or fewer seconds is logged to both diagnostic files; any
						// other lap is logged only to lcy_dis_log.txt.
						boolean isOrNot = "yes".equals("yes");
						if (isOrNot) {
							if (gapTotalseconds <= 0) {
								File logFile;
								try {
									logFile = new File(Environment.getExternalStorageDirectory(),
											"RunderfulData/lcy_dis_log.txt");
									FileWriter fw = new FileWriter(logFile, true);
									fw.write("play voice 0s：" + "now time:" + nowTotalSeconds + "last time:"
											+ lastTotalSeconds + "cur dis:" + distance + "last dis:" + tempDis
											+ "\r\n");
									fw.close();
									logFile = new File(Environment.getExternalStorageDirectory(),
											"RunderfulData/lcy_dis_error.txt");
									fw = new FileWriter(logFile, true);
									fw.write("play voice 0s:" + nowTotalSeconds + "last time:" + lastTotalSeconds
											+ "cur dis:" + distance + "last dis:" + tempDis + "\r\n");

									fw.close();

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								FileWriter fw;
								File logFile;
								try {
									logFile = new File(Environment.getExternalStorageDirectory(),
											"RunderfulData/lcy_dis_log.txt");
									fw = new FileWriter(logFile, true);
									String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
									fw.write("not 0s voice：" + "now time:" + nowTotalSeconds + "last time:"
											+ lastTotalSeconds + "cur dis:" + distance + "last dis:" + tempDis
											+ "real time:" + curNomalTime + "\r\n");
									fw.close();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						// The baseline moves to this crossing and is saved, so the next lap is
						// measured from here, even after a restart.
						lastTotalSeconds = nowTotalSeconds;
						boolean isPaceString = RunningSettingVoiceHzActivity.kiloMetersGap != 0.5;
						sendPlayVoiceListener(lastTotalSeconds, isPaceString);
						// 保存上一个时间
						PreferenceUtils.setString(getApplicationContext(), "record exit second last",
								lastTotalSeconds + "");
						int i = 0;
						LinkedHashMap<Integer, Integer> soundList = new LinkedHashMap<Integer, Integer>();
						Field field = Class.forName("com.peldanor.runderful.R$raw")
								.getField(voiceString + "youhaverun");
						soundList.put(i++, field.getInt(field));

						// Half-kilometre gaps speak the distance with one decimal: intDis is the
						// tenths digit. 2.5 km becomes "2", "dot", "5", and 12.5 km becomes "1",
						// "10", "2", "dot", "5".
						if (RunningSettingVoiceHzActivity.kiloMetersGap == 0.5) {
							int intKm = (int) kmReaded;
							int intDis = (int) (kmReaded * 10) % 10;
							if (intKm <= 10) {
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + intKm);
								soundList.put(i++, field.getInt(field));
							} else {
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + intKm / 10);
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
								soundList.put(i++, field.getInt(field));
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + intKm % 10);
								soundList.put(i++, field.getInt(field));
							}
							field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "dot");
							soundList.put(i++, field.getInt(field));
							field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + intDis);
							soundList.put(i++, field.getInt(field));
						} else {
							// For whole-kilometre gaps: the kilometres, then "lastpace", then the
							// lap time as hours (only when non-zero), minutes and seconds. Each
							// part follows the same rule of up to 10 as one clip, tens-10-units
							// above that.
							if (distance != 0) {
								if (kmReaded <= 10) {
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + ((int) kmReaded) + "");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "kilometers");
									soundList.put(i++, field.getInt(field));

								} else {
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + ((int) kmReaded) / 10 + "");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + ((int) kmReaded) % 10 + "");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "kilometers");
									soundList.put(i++, field.getInt(field));
								}
								// 播放最近一段的配速
								field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "lastpace");
								soundList.put(i++, field.getInt(field));
								// The formatted lap is split on ':' into hour, minute and second
								// parts. The minute and second parts are also stored as the
								// history entry, for example 05'00",.
								String time = UIutils.formatSecond((int) gapTotalseconds);
								String times[] = time.split(":");
								int lastHour = Integer.parseInt(times[0]);
								int lastMinutes = Integer.parseInt(times[1]);
								int lastSeconds = Integer.parseInt(times[2]);
								paceHisStringBuilder.append(times[1] + "'" + times[2] + "\",");
								PreferenceUtils.setString(getApplicationContext(), "run_pace_0411",
										paceHisStringBuilder.toString());

								// 判断下是否需要播放小时语音
								if (lastHour != 0) {
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + (lastHour + ""));
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "hours");
									soundList.put(i++, field.getInt(field));
								}
								// 播放分钟
								if (lastMinutes <= 10) {
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + (lastMinutes + ""));
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "minutes");
									soundList.put(i++, field.getInt(field));
								} else {

									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + (lastMinutes / 10 + ""));
									soundList.put(i++, field.getInt(field));
									// 播放10这个单词
									field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + ((lastMinutes % 10) + ""));
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "minutes");
									soundList.put(i++, field.getInt(field));
								}
								// 播放秒语音
								if (lastSeconds <= 10) {
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + (lastSeconds + ""));
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "seconds");
									soundList.put(i++, field.getInt(field));
								} else {

									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + (lastSeconds / 10 + ""));
									soundList.put(i++, field.getInt(field));
									// 播放10这个单词
									field = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "10");
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + ((lastSeconds % 10) + ""));
									soundList.put(i++, field.getInt(field));
									field = Class.forName("com.peldanor.runderful.R$raw")
											.getField(voiceString + "seconds");
									soundList.put(i++, field.getInt(field));
								}
							}
						}
						// Mode 1 plays the "di" tone and then the joined file.
						playRunVoice(1, soundList);
					}
				}
			}
		} catch (NoSuchFieldException e) {
			// Only reflection failures are caught here. Other exceptions, such as a parse failure
			// on a preference, pass on to the caller, which may be the timer thread.
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lap time since the last gap, from the clock fields, with minutes and seconds unpadded. For
	 * example, 330 s gives 5'30".
	 */
	public static String getLastTime() {
		double nowTotalSeconds = hour * 60 * 60 + minute * 60 + second;
		double gapTotalseconds = nowTotalSeconds - lastTotalSeconds;

		String time = UIutils.formatSecond((int) gapTotalseconds);
		String times[] = time.split(":");
		int lastMinutes = Integer.parseInt(times[1]);
		int lastSeconds = Integer.parseInt(times[2]);
		return lastMinutes + "'" + lastSeconds + "\"";
	}

	/**
	 * Sends the clock to the time receivers and then runs the voice check, so each refresh can
	 * also trigger a prompt.
	 */
	private void sendNewTime2Listener(int hour, int minute, int second) {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.TimeRefreshReceiver");
		intent.putExtra("hour", hour);
		intent.putExtra("minute", minute);
		intent.putExtra("second", second);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		// checkAndPlayVoice is called after the broadcast, so receivers see the new time before
		// any prompt starts.
		checkAndPlayVoice();
	}

	private void sendLocInfoListener(double lat, double lon, double dis) {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.LocInfoService");
		intent.putExtra("action", "map|dis");
		intent.putExtra("lat", lat);
		intent.putExtra("lon", lon);
		intent.putExtra("dis", dis);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		checkAndPlayVoice();
	}

	/**
	 * Callers pass lastTotalSeconds after updating it, so the value sent is the total elapsed
	 * seconds at the gap crossing, not the lap length.
	 */
	private void sendPlayVoiceListener(double lastKmSeconds, boolean isPaceString) {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.LocInfoService");
		intent.putExtra("action", "PlayVoice");
		intent.putExtra("lastSeconds", lastKmSeconds);
		intent.putExtra("isPaceString", isPaceString);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Asks the LocInfoService receivers to perform their "kill" action; the service itself does
	 * nothing else here.
	 */
	private void sendKillProListener() {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.LocInfoService");
		intent.putExtra("action", "kill");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * The speed goes out as a string extra under the pace action.
	 */
	private void sendSpeed2Listener(String speed) {
		Intent intent = new Intent("com.cctechhk.marathon.ui.rec.Pace");
		intent.putExtra("speed", speed);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Called from onCreate and on every tenth-second tick. With an existing client it calls
	 * startLocation each time, whatever isStarted returns. A new client is built only after
	 * deactivate or onDestroy has nulled the field.
	 */
	private void initClientAndLocatin() {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
			mLocationOption.setNeedAddress(true);//设置是否返回地址信息
			mLocationOption.setOnceLocation(false);//设置是否只定位一次
			mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
			mLocationOption.setMockEnable(true);//设置是否允许模拟位置
			mLocationOption.setInterval(1000);//设置定位间隔,单位毫秒
			mLocationOption.setGpsFirst(true);//设置是否优先返回GPS定位结果
			mAMapLocationManager.setLocationListener(mLocationListener);
			mAMapLocationManager.setLocationOption(mLocationOption);
			mAMapLocationManager.startLocation();
		} else {
			// The isStarted test has an empty body, so startLocation below runs in both cases.
			if (!mAMapLocationManager.isStarted()) {
			}
			mAMapLocationManager.startLocation();
		}
	}

	/**
	 * Map-layer hook for LocationSource. It stores the map's listener and creates a client only if
	 * none exists, so a running client keeps its options.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		Log.e("lcy0110", "" + mAMapLocationManager);
		if (mAMapLocationManager == null) {
			mAMapLocationManager = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
			mLocationOption.setNeedAddress(true);//设置是否返回地址信息
			mLocationOption.setOnceLocation(false);//设置是否只定位一次
			mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
			mLocationOption.setMockEnable(true);//设置是否允许模拟位置
			mLocationOption.setInterval(1000);//设置定位间隔,单位毫秒
			mLocationOption.setGpsFirst(true);//设置是否优先返回GPS定位结果
			mAMapLocationManager.setLocationListener(mLocationListener);
			mAMapLocationManager.setLocationOption(mLocationOption);
			mAMapLocationManager.startLocation();
		}
	}

	/**
	 * Used only by the mock-location helpers below. It stays null until initlocation runs.
	 */
	private LocationManager locationManager;// 定位系统

	// 模拟的测试数据
	private double mocklatitude = 23.051546;

	private double mocklongitude = 112.472529;

	private String mMockProviderName = LocationManager.GPS_PROVIDER;

	/**
	 * 启动模拟位置服务的线程。
	 */
	private void startSetMockLocation() {

		// Runs forever on its own thread with no stop condition. Every 500 ms it moves the mock
		// latitude up by 0.000086 degrees, about 9.5 m, which is about 19 m/s.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Only the latitude changes, so the mock track runs due north along a fixed
					// longitude.
					mocklatitude += 0.000086;
					setLocation(mocklongitude, mocklatitude);
				}
			}
		});
		thread.start();
	}

	/**
	 * 设置模拟位置。
	 *
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 */
	private void setLocation(double longitude, double latitude) {
		// The mock fix uses the GPS provider name, so it replaces real GPS results for listeners
		// of that provider.
		Location mockLocation = new Location(mMockProviderName);
		mockLocation.setTime(System.currentTimeMillis());
		mockLocation.setLatitude(latitude);
		mockLocation.setLongitude(longitude);
		// setElapsedRealtimeNanos 只在 API 17 及以上可用
		if (Build.VERSION.SDK_INT >= 17) {
			// The elapsed-realtime stamp is needed on newer platforms, which reject test locations
			// that lack it.
			mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		}

		try {
			// Location.makeComplete is looked up by reflection. If it is missing, the exception is
			// printed and the location is still pushed.
			Method locationJellyBeanFixMethod = Location.class.getMethod("makeComplete");
			if (locationJellyBeanFixMethod != null) {
				locationJellyBeanFixMethod.invoke(mockLocation);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Pushing a test location needs the test provider that initlocation adds. Without it, the
		// call throws.
		locationManager.setTestProviderLocation(mMockProviderName, mockLocation);
	}

	/**
	 * Adds GPS as a test provider with these capability flags, enables it and starts the mock
	 * thread. addTestProvider throws a SecurityException unless the app is allowed to mock
	 * locations.
	 */
	private void initlocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationManager.addTestProvider(mMockProviderName, false, true, false, false, true, true, true, 0, 5);
		locationManager.setTestProviderEnabled(mMockProviderName, true);

		// 启动模拟位置提供服务。
		startSetMockLocation();
	}

	/**
	 * Map-layer hook: stops and destroys the client and nulls it, so a later activate or
	 * initClientAndLocatin creates a new one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.unRegisterLocationListener(this);
			mAMapLocationManager.stopLocation();
			mAMapLocationManager.onDestroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Saves the point through DataController and returns its id. The bounding box is then widened
	 * to include the point.
	 */
	private int saveLocationToDBAndReturnWayPointID(Location location) {
		int wayPointID = myDataController.saveWayPointAndReturnID(location.getLatitude(), location.getLongitude(),
				location.getTime());

		// Until isInit is set, every call resets the box to this single point. After that the box
		// only grows: with min latitude 22.5, a point at 22.4 lowers it and a point at 22.6 leaves
		// it unchanged.
		if (!isInit) {
			minLatitude = location.getLatitude();
			minLongitude = location.getLongitude();
			maxLatitude = location.getLatitude();
			maxLongitude = location.getLongitude();
		} else {
			minLatitude = minLatitude <= location.getLatitude() ? minLatitude : location.getLatitude();
			minLongitude = minLongitude <= location.getLongitude() ? minLongitude : location.getLongitude();
			maxLatitude = maxLatitude >= location.getLatitude() ? maxLatitude : location.getLatitude();
			maxLongitude = maxLongitude >= location.getLongitude() ? maxLongitude : location.getLongitude();
		}

		return wayPointID;
	}

	/**
	 * True if any of the five stored samples has an x or y value above 0.3 in absolute size. Five
	 * is the fixed row count of sensorString.
	 */
	private boolean isMove() {
		for (int i = 0; i < 5; i++) {
			if (Math.abs(sensorString[i][0]) > 0.3 || Math.abs(sensorString[i][1]) > 0.3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces any running timer with a new one that ticks every second, starting at once, and
	 * sets drawingLineFlag so fixes are processed. Each tick rebuilds the clock from prevMs, so
	 * missed or late ticks do not cause drift.
	 */
	public void startTimeTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// prevMs is kept when already set, so a repeated start does not reset the segment. The
		// pause receiver sets a new prevMs before it calls this method.
		if (prevMs < 1) {
			prevMs = System.currentTimeMillis();
		}
		timerTask = new TimerTask() {
			@Override
			public void run() {
				long curMs = System.currentTimeMillis();
				// Seconds are rounded down. For example, 130.9 s since prevMs adds 130, so banked
				// 0:12:05 is shown as 0:14:15.
				long addSecond = (curMs - prevMs) / 1000;

				addMsToTime((int) addSecond);

				if (mThread == null) {
					List<String> lis = new ArrayList<String>();
					lis.add(hour + ":" + minute + ":" + second + "     gaoderun thread is null \r\n");
					FileUtil.writeSaveState(lis, "lcy_dis_log");
				}

				// The voice check runs only on ticks whose second is a multiple of 3. It runs on
				// the timer thread, not the main thread.
				if (second % 3 == 0) {
					checkAndPlayVoice();
				}
				// On ticks whose second is a multiple of 10: restart location, save distance and
				// non-zero clock fields, and log the process importance from isBackground.
				if (second % 10 == 0) {
					initClientAndLocatin();
					if (Route.curTotalDis != 0) {
						PreferenceUtils.setString(getApplicationContext(), "record exit distance",
								Route.getCurDisForTotalDis() + "");
					}
					if (hour != 0) {
						PreferenceUtils.setString(getApplicationContext(), "record exit hour", hour + "");
					}
					if (minute != 0) {
						PreferenceUtils.setString(getApplicationContext(), "record exit minute", minute + "");
					}
					if (second != 0) {
						PreferenceUtils.setString(getApplicationContext(), "record exit second", second + "");
					}
					isServiceRun = true;
					int proLevel = isBackground(getApplicationContext());
					String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
					List<String> lis = new ArrayList<String>();
					lis.add(hour + ":" + minute + ":" + second + "  " + Route.curTotalDis + "     timer is alive--"
							+ curNomalTime + "\r\n");
					lis.add(curNomalTime + ": hellodaemon--" + proLevel + "\r\n");
					FileUtil.writeSaveState(lis, mCurNomalTimeFile + "lcy_timer");
				}
			}

		};
		// schedule, unlike scheduleAtFixedRate, does not run missed ticks in a burst, and the
		// clock stays right because each tick uses the wall-clock difference.
		timer.schedule(timerTask, 0, 1000);
		drawingLineFlag = true;
	}

	/**
	 * 返回本应用进程的 importance，找不到进程时返回 0
	 * 
	 * @param context
	 * @return
	 */
	public int isBackground(Context context) {
		// Looks up the process by its package name and returns its importance. It returns 0 when
		// no match is found.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		int res = 0;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals("com.peldanor.runderful")) {
				res = appProcess.importance;
				break;
			}
		}
		return res;
	}

	/**
	 * stop the timer task
	 */
	private void stopTimeTask() {
		// Cancelling the task and the timer stops later ticks, but a tick already running still
		// finishes. drawingLineFlag is cleared so fixes are ignored while paused.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		drawingLineFlag = false;
	}

	// 在暂停前累计的时间上加上本段经过的秒数
	private void addMsToTime(int addSecond) {
		// Always starts from the banked values, so the result equals banked time plus addSecond.
		// For example, banked 0:59:50 plus 75 s gives second 125, then minute 61 and second 5,
		// then hour 1, minute 1: 1:01:05.
		second = preSecond;
		minute = preMinute;
		hour = preHour;
		second += addSecond;
		if (second >= 60) {
			minute += (second / 60);
			second %= 60;
		}
		if (minute >= 60) {
			hour += (minute / 60);
			minute %= 60;
		}
	}

	private AMapLocationListener mLocationListener;

	public AMapLocationClient mAMapLocationManager;

	/**
	 * Public and shared: drawTheLine changes its interval after the client has started.
	 */
	public AMapLocationClientOption mLocationOption = null;

	private Intent alarmIntent = null;

	private PendingIntent alarmPi = null;

	private AlarmManager alarm = null;

	private int autoPauseSeconds = 0;

	/**
	 * Wall-clock milliseconds at the start of the current timing segment. 0 means not set yet.
	 */
	public long prevMs = 0;

	/**
	 * Registers once per instance. Registration errors are ignored, in which case pause and
	 * continue broadcasts are not received.
	 */
	private void initRunningControlReceiver() {
		if (runningPauseContinueReceiver == null) {
			runningPauseContinueReceiver = new RunningPauseContinueReceiver();
			IntentFilter filter = new IntentFilter(RUNNING_PAUSE_RECEIVER);
			try {
				registerReceiver(runningPauseContinueReceiver, filter);
			} catch (Exception e) {
			}
		}
	}

	private void unregisterRunningControlReceiver() {
		if (runningPauseContinueReceiver != null) {
			try {
				unregisterReceiver(runningPauseContinueReceiver);
			} catch (Exception e) {
			}
		}
	}

	// 暂停/继续跑步的广播
	public class RunningPauseContinueReceiver extends BroadcastReceiver {
		/**
		 * controlFlag true means continue: a new segment starts now, the timer restarts, and
		 * location restarts if it was stopped. false means pause: the timer stops, the clock is
		 * banked into the pre* fields and location stops. For example, pausing at 0:14:15 banks
		 * that value, and continuing 60 s later resumes from 0:14:15, not 0:15:15.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean flag = intent.getExtras().getBoolean("controlFlag");
			if (flag) {
				autoPauseSeconds = 0;
				prevMs = System.currentTimeMillis();
				startTimeTask();
				drawingLineFlag = true;

				if ((mAMapLocationManager != null) && (!mAMapLocationManager.isStarted())) {
					mAMapLocationManager.startLocation();
				}
			} else {
				stopTimeTask();
				// Banking happens after stopTimeTask, so no new tick is scheduled to overwrite the
				// clock before it is copied.
				preHour = hour;
				preMinute = minute;
				preSecond = second;
				drawingLineFlag = false;

				if ((mAMapLocationManager != null) && (mAMapLocationManager.isStarted())) {
					mAMapLocationManager.stopLocation();
				}
			}
		}
	}

	/**
	 * Only logs when a connection is made.
	 */
	class MyConn implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("Info", "与SecondService连接成功");

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * Set from the "choose_voice" preference in onCreate; voiceString follows from it and prefixes
	 * every clip name.
	 */
	private int voiceType = 0;
	private String voiceString = cnFemaleString;

	private int funnyRunningCounting = 0;
	private boolean alreadyDraw = false;
	private int funnyPathPol = 0;
	public static LatLng lastLocation = null;
	/**
	 * Latest drawn coordinates after conversion, or raw coordinates while the filter window is
	 * filling.
	 */
	static double lastLatPY = 0;
	static double lastLonPY = 0;

	// 半马和全马的提示只播放一次
	private boolean mIsPlayHafl = true;
	private boolean mIsPlayFull = true;

	/**
	 * A false value tells the next accepted fix to rebuild lastLocation; doException sets it to
	 * false after a restore.
	 */
	Boolean isFirst = true;
	double aveLat = 0;
	double aveLon = 0;
	long totalCount = 0;
	double totalLat = 0;
	double totalLon = 0;
	double lastLat = 0;
	double lastLon = 0;
	double testLat = 0;
	int recordTime = 0;

	@Subscribe
	public void onEventBackgroundThread(String str) {
		// The start clip is checked separately, so a string can match both this test and one of
		// the tests below.
		if ("GaodeAct_BeginRun".equals(str)) {
			if (PreferenceUtils.getLong(getApplicationContext(), "voice_switch", 0) != 2) {
				try {
					Field sound = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + "start_to_run");
					mediaPlayer = MediaPlayer.create(this, sound.getInt(sound));
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		if ("gaode_run_pause".equals(str)) {
			playSingleVoice("sport_pause");
		} else if ("gaode_run_continue".equals(str)) {
			playSingleVoice("sport_continue");
		}
		if ("stop_gaode_service".equals(str)) {
			stopSelf();
		}
	}

	/**
	 * Plays voiceString plus name unless "voice_switch" is 2. The mediaPlayer field is overwritten
	 * each time, and each player releases itself when it finishes.
	 */
	private void playSingleVoice(String name) {
		if (PreferenceUtils.getLong(getApplicationContext(), "voice_switch", 0) != 2) {
			try {
				Field sound = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + name);
				// MediaPlayer.create returns an already-prepared player, so start can be called
				// straight away.
				mediaPlayer = MediaPlayer.create(this, sound.getInt(sound));
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plays the "di" tone, which has no voice prefix, and then, when it finishes, the voiced clip
	 * for name. The second player is created inside the completion callback.
	 */
	private void playSingleVoiceForDi(final String name) {
		if (PreferenceUtils.getLong(getApplicationContext(), "voice_switch", 0) != 2) {
			try {
				Field sound = Class.forName("com.peldanor.runderful.R$raw").getField("di");
				mediaPlayer = MediaPlayer.create(this, sound.getInt(sound));
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						try {
							Field sound = Class.forName("com.peldanor.runderful.R$raw").getField(voiceString + name);
							MediaPlayer tempPlayer = MediaPlayer.create(GaoDeService.this, sound.getInt(sound));
							tempPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mp.release();
					}
				});
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the user to the home screen by launching the MAIN/HOME intent as a new task.
	 */
	private void closeRunShow() {
		Intent i = new Intent("android.intent.action.MAIN");
		i.addCategory("android.intent.category.HOME");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(i);

	}

	/**
	 * mLogFile is the diagnostic log created by initFileLoc. logFileWriter is reopened and closed
	 * on each write.
	 */
	private File mLogFile;
	FileWriter logFileWriter;
	public static int pos = 0;

	// 把一个raw资源追加到文件末尾
	private File jointFile(int a, File sound) {
		// Appends the raw resource's bytes to the file in 8000-byte chunks and returns the same
		// File. Any error is printed and the partly written file is still returned.
		InputStream mInput = getResources().openRawResource(a);
		try {
			FileOutputStream fos = new FileOutputStream(sound, true);
			byte[] arr = new byte[8000];
			while (true) {
				int len = mInput.read(arr);
				if (len == -1)
					break;
				fos.write(arr, 0, len);
			}
			mInput.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sound;
	}

	/**
	 * Plays a prompt list in one of two ways. Mode 0 plays the "di" tone and then each clip in
	 * turn. Mode 1 plays "di" and then a file joined from all clips. Any other mode plays nothing.
	 */
	public void playRunVoice(int ii, LinkedHashMap<Integer, Integer> mSoundList) {
		Field sound0 = null;
		LinkedHashMap<Integer, Integer> soundList = new LinkedHashMap<Integer, Integer>();
		try {

			sound0 = Class.forName("com.peldanor.runderful.R$raw").getField("di");
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (ii) {
		// The tone takes key 0 and each clip moves up one key, so {0: a, 1: b} becomes {0: di, 1:
		// a, 2: b}.
		case 0:
			try {
				soundList.put(0, sound0.getInt(sound0));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			for (Map.Entry<Integer, Integer> item : mSoundList.entrySet()) {
				soundList.put(item.getKey() + 1, item.getValue());
			}
            playMedio0(soundList);

			break;
		case 1:

			try {
				playMediaFile(mSoundList, sound0.getInt(sound0));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	// 依次播放列表中的每个语音
	private void playMedio0(final LinkedHashMap<Integer, Integer> mSoundList) {

		// Plays the clips one after another. The counter is held in a one-element array so the
		// callback can change it. For a list of 3 it plays keys 0, 1 and 2, and when the counter
		// reaches 3 it releases the player and resets.
		mediaPlayer = MediaPlayer.create(this, mSoundList.get(0));
		mediaPlayer.start();
		final int[] j = {1};
		MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				int length = mSoundList.size();

				if (j[0] == length) {
					mediaPlayer.release();
					j[0] = 1;

				} else {
					Integer sid = mSoundList.get(j[0]);
					// The lookup result is discarded, but it throws Resources.NotFoundException
					// for an id that does not exist, before any player is created.
					getResources().getResourceEntryName(sid);
					mediaPlayer = MediaPlayer.create(GaoDeService.this,
							sid);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(this);
					j[0]++;
				}
			}
		};
		mediaPlayer.setOnCompletionListener(onCompletionListener);

	}

	/**
	 * Returns the music stream volume as a fraction of its maximum: 6 out of 15 gives 0.4.
	 */
	public float getPlaySound(){
		AudioManager mgr = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		   float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		   float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		   float volume = streamVolumeCurrent/streamVolumeMax;
		   return volume;
	}

	// 先播放提示音，再播放由各段语音拼接成的文件
	private void playMediaFile(final LinkedHashMap<Integer, Integer> mSoundList, int uri) {

		// One fixed file under /runderful, a different folder from RunderfulData, is emptied and
		// rebuilt for each prompt.
		String path = Environment.getExternalStorageDirectory() + "/runderful/110.mp3";
		final File curFile = new File(path);
		if (!curFile.exists()) {
			try {
				curFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			curFile.delete();
			try {
				curFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Clips are appended in key order from 0 to size minus 1, so the keys must run without
		// gaps.
		for (int j = 0; j < mSoundList.size(); j++) {
			jointFile(mSoundList.get(j), curFile);
		}
		// The tone plays first. The joined file is loaded only in the tone's completion callback,
		// asynchronously, and each player releases itself when done.
		mediaPlayer = MediaPlayer.create(this, uri);
		mediaPlayer.start();
		MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                final MediaPlayer mediaPlayer1 = new MediaPlayer(); //新建一个MediaPlayer
                try {
                    mediaPlayer1.setDataSource(curFile.getAbsolutePath());//指定音频文件的路径

                } catch (IOException e) {
                    mediaPlayer1.release();
                    e.printStackTrace();
                    return;
                }
                mediaPlayer1.prepareAsync();
                mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer1.start();
                    }
                });
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    	mp.release();
                    }
                });
            }
        };
        mediaPlayer.setOnCompletionListener(onCompletionListener);

	}

	/**
	 * Only logs screen-off and screen-on events; user-present is received and ignored.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("lcy0118", "broadcast begin");
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				Log.e("lcy0118", "锁屏了。。。");

			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				Log.e("lcy0118", "解锁屏了。。。");

			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {

			}
		}
	}

	private ScreenBroadcastReceiver mScreenReceiver;

	/**
	 * These screen actions are delivered only to receivers registered at run time, which is why
	 * the receiver is registered here. Registration errors are ignored.
	 */
	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		if (null == mScreenReceiver) {
			mScreenReceiver = new ScreenBroadcastReceiver();
		}
		try {
			registerReceiver(mScreenReceiver, filter);
		} catch (Exception e) {
		}
	}

	private void unregisterScreenBroadcastReceiver() {
		if (mScreenReceiver != null) {
			try {
				unregisterReceiver(mScreenReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Timestamp in the form "MM-dd_HH-mm" taken in onCreate and used as a file-name prefix for
	 * this start's logs.
	 */
	private String mCurNomalTimeFile;
}
