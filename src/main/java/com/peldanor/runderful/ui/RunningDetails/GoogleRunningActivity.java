/*
 * Runs the live-run screen: a clock, distance, speed, pace and calorie readouts, and a Google map
 * that draws the tracked path from location broadcasts. A one-second Timer posts elapsed seconds
 * to mHandler, which rebuilds the clock, refreshes the readouts and, after mapDelay ticks, calls
 * goShowMap to load or create the Route, start tracking and register the location receiver. An
 * unfinished RunLog is restored from the database and shared preferences in initData and onResume,
 * and saveActivityState writes it back when the activity leaves. Ending a run goes through
 * NotEnoughKil and onActivityResult to doSaveLogToServer, whose upload reply reaches uploadHandler
 * and opens RunFinish. State is shared with TrackingService and SysConstants through static fields
 * such as the route bounds and the isContinue and isNewRunning flags.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CoordinateBean;
import com.peldanor.runderful.pojo.RouteBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.RoutePlayer;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Poi;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.WayPoint;
import com.peldanor.runderful.ui.RunningDetails.pojo.RunLog;
import com.peldanor.runderful.ui.RunningDetails.utils.ScreenShotUtil;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.view.ProgressView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.db.table.Table;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;
import com.selnora.client.util.VolleySingleton;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements three listeners: onClick forwards every button tap to click, onInfoWindowClick pauses
 * the route player when a POI marker's info window is tapped, and onTouch tracks horizontal swipe
 * speed.
 */
public class GoogleRunningActivity extends UsualFragmentActivity implements View.OnTouchListener,
		GoogleMap.OnInfoWindowClickListener, View.OnClickListener {

	/**
	 * Message codes carried in Message.arg1, not Message.what, because mHandler switches on arg1.
	 */
	private static final int GPS_LOCAITON_CHANGED = 3;
	private static final int UPDATE_GPS_STATUS = 4;
	/** 修改时间 ***/
	private static final int UPDATE_TIME_SUCCESS = 1;
	private static final int LOCKER_TIME_TIMEOUT = 2;
	/** 初始化线路 ***/
	private static final int INIT_PATH = 5;
	/** 修改时间 **/
	private Timer timer;
	private TimerTask task;

	public static final String STATE_KEY_STATED_SAVED = "STATESAVED";
	public static final String STATE_KEY_IS_INTERVALTRAIN = "ISINTERVALTRAIN";
	public static final String STATE_KEY_SF_NAME = "TRAINSFNAME";
	/**
	 * Created once in initTrackingModus, which starts the tracking service; doGoOther and
	 * onDestroy stop it.
	 */
	private TrackingServiceManager myTrackingServiceManager;

	/**
	 * -1 means a fresh route; initData sets it to the restored log's id, which makes goShowMap
	 * load the currently tracked route; -2 makes goShowMap finish the activity.
	 */
	private int routeID = -1;
	private DataController myDataController;
	/**
	 * Stays null until goShowMap loads a route; the clock tick uses null to mean the map is not
	 * set up yet.
	 */
	private Route myRoute;
	private RoutePlayer myRoutePlayer;
	// ===== GoogleMap UI ============================================
	Handler gpsHandler;
	/**
	 * Cached by getMap on first successful lookup, when the camera listener is also attached.
	 */
	private GoogleMap	mMap;
	private MapView mapiew;

	private LocationChangedReceiver locationReceiver;
	/**
	 * Green line of tracked points created in goShowMap; updateRouteLineAndMarkers needs both it
	 * and myWayPoints to exist.
	 */
	private Polyline myWayLineOnMap;
	private List<LatLng> myWayPoints;
	/**
	 * Waypoint index saved from the player when a POI info window is tapped; initReplayModus puts
	 * it back when it is 0 or more.
	 */
	private int routePlayerUpcommmingWayPointRestored;

	/**
	 * Last level computed by dealGpsStatusChange; an accuracy above 150 m leaves it unchanged.
	 */
	private int gpsStatus = 0;
	/**
	 * Clock ticks counted while myRoute is null; when it equals mapDelay the tick calls goShowMap.
	 */
	private int cnt = 0;

	// 跑步结束按钮
	private Button btnFinish;
	// 暂停
	private Button btnPause;
	private Button start_button;
	private LinearLayout usingKcalLayout;
    private LinearLayout running_detail_llLayout,loginLayout;
    private LinearLayout running_tips;
	private Button hide1;
    private Button hide2;
	private Button temp_to_share;
    private LinearLayout usingKcalLayoutg;

	private ProgressView progressView;

    private TextView tvRunMileages, tvRunTime, tvSpeed, tvUsingKcal, tvPace,
			lock_tips;

	/**
	 * Static tick count before the map is built. goShowMap adds one when the map is still missing,
	 * so with cnt at 3 and no map, mapDelay becomes 4 and the next tick retries; the value carries
	 * over to later instances.
	 */
	private static int mapDelay = 3;

	/**
	 * Static; true while the clock runs, and onResume only rebuilds and restarts the clock when it
	 * is true.
	 */
	public static boolean isCounting = true;
	ProgressDialog m_pDialog;
	/**
	 * Set once the reference route from the server is drawn; the start button only shows a wait
	 * message while it is false.
	 */
	private boolean loadingPathFinished = false;;
	/**
	 * The run being recorded; status "0" marks it unfinished, which is the only state
	 * saveActivityState persists, and doSaveLogToServer sets "1".
	 */
	private RunLog dayLog;
	/**
	 * Static copy of SysConstants.isNewRunning taken in initData before that flag is cleared, so
	 * onResume can still tell a new run and start the clock at zero.
	 */
	private static boolean tempIsNewRunning = false;

	private RelativeLayout startrl;
	private int runDistance = 0;
	/**
	 * Elapsed run time shown on screen, recomputed on each tick from the start base plus the
	 * seconds since prevMs.
	 */
	private int hour = 0, minute = 0, second = 0;
	/**
	 * Wall-clock time in milliseconds when the current counting stretch began; each tick measures
	 * elapsed seconds from it.
	 */
	private long prevMs = 0;
	/**
	 * Elapsed time already on the clock at prevMs; addMsToTime adds each tick's seconds to this
	 * base, not to the shown time.
	 */
	private int startHour = 0, startMinute = 0, startSecond = 0;
	/**
	 * Which slider button was touched last, "btnLocked" or "btnFinish"; the fling handler only
	 * runs the animation that matches it.
	 */
	private String btnslideflag = "0";

	private LinearLayout rightslide_ll;
	private Button btnLocked, btnLeft;
	boolean change = false;
	/**
	 * True from the start of an upload until its failure is reported; it stops onActivityResult
	 * from uploading twice and changes what the back key does.
	 */
	private boolean isDoingSave = false;
	/**
	 * Reference track text in the form "lat,lng|lat,lng|...", parsed by getGPSLocations.
	 */
	private String routePathString;
	private RouteBean routeReslut;// 路线非路径
	private Timer mLockTimer;
	SupportMapFragment fragMap;

	/**
	 * 初始化放大倍数为16
	 */
	int zoomLevel = 16;
	private boolean askForRoute = true;

	/**
	 * Camera auto-follow pause: after a camera change the app did not cause, isStartZoomTime
	 * starts a count of clock ticks, and after more than ZOOM_TIME ticks (about 30 s at one tick a
	 * second) the camera is recentered.
	 */
	private boolean isStartZoomTime = false;
	private int zoomTimeCnt = 0;
	private boolean isZoomByHand = false;
	private static final int ZOOM_TIME = 30;

	/**
	 * Handles what 10, posted by the clock timer when the manual-zoom countdown ends: redraws the
	 * path, turns the route player's auto zoom back on and moves the camera to the newest
	 * waypoint.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 10:
				if (myRoutePlayer != null) {
					updateRouteLineAndMarkers();
					RoutePlayer.isNeedZoom = true;// 设置自动缩放为true
					myRoutePlayer.cameraOnLastRouteWaypoint(viewMapIn3D);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Gray line of the reference route from the server, created in requestRoutePath before the
	 * request so getGPSLocations can fill it.
	 */
	public Polyline orderWayLineOnmap;
	public List<LatLng> orderWayPoints;
	/**
	 * Swipe thresholds for onTouch: at least 150 px of horizontal travel at more than 200 px/s.
	 */
	private static final int XSPEED_MIN = 200;
	private static final int XDISTANCE_MIN = 150;
	private float xMove;
	private float xDown;
	private VelocityTracker mVelocityTracker;
	/**
	 * Fling thresholds for LearnGestureListener: more than 10 px of horizontal travel and more
	 * than 5 px/s.
	 */
	private int verticalMinistance = 10;
	private int minVelocity = 5;// 速度
	/**
	 * True in replay mode and false while tracking; passed to every route-player camera call.
	 */
	private boolean viewMapIn3D;
	/**
	 * Obtained in initTrackingModus; onDestroy and onActivityResult cancel a PendingIntent for
	 * TrackingService built from an equal Intent and request code 0, which Android treats as the
	 * same pending intent.
	 */
	AlarmManager alarmManager;
	PendingIntent pendingIntent;

	/**
	 * Opens the route database, adds the map fragment, prompts for location settings and builds
	 * mHandler; isContinue is set to true so the tracking service records points.
	 */
	@Override
	protected void initControl() {

		myDataController = new DataController();
		myDataController.initDB(context);
		
		initMap();
		// 打开GPS设置
		openGPSSettings();
		initHandler();
		TrackingService.isContinue = true;
	}

	/**
	 * 打开GPS设置
	 */
	private void openGPSSettings() {
		// The prompt shows when either the GPS or the network provider is off, not only when both
		// are.
		LocationManager alm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = alm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!gps || !network) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.notify).toString())
					.setMessage(getString(R.string.non_gps).toString())
					.setPositiveButton(
							getString(R.string.confirm).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The location-settings screen is tried first; if no activity
									// handles it, the general settings screen is tried, and a
									// failure there is ignored so the dialog still closes.
									setResult(Activity.RESULT_OK);
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										intent.setAction(Settings.ACTION_SETTINGS);
										try {
											startActivity(intent);
										} catch (Exception e2) {
										}
									}
									dialog.dismiss();
								}
							}).show();
		}
	}

	/**
	 * The screen opens in normal mode: readouts visible, tips panel hidden.
	 */
	private void initUI() {
		normalMode();
	}

	/**
	 * startMode, normalMode and tipsMode are the three panel layouts; each shows exactly one of
	 * startrl, running_tips or running_detail_llLayout, and the hide1 and hide2 buttons switch
	 * between normal and tips.
	 */
	private void startMode() {
		startrl.setVisibility(View.VISIBLE);
		running_tips.setVisibility(View.GONE);
		running_detail_llLayout.setVisibility(View.GONE);
		hide1.setVisibility(View.GONE);
		hide2.setVisibility(View.GONE);
	}

	private void normalMode() {
		startrl.setVisibility(View.GONE);
		running_tips.setVisibility(View.GONE);
		running_detail_llLayout.setVisibility(View.VISIBLE);
		hide1.setVisibility(View.VISIBLE);
		hide2.setVisibility(View.GONE);
	}

	private void tipsMode() {
		startrl.setVisibility(View.GONE);
		running_tips.setVisibility(View.VISIBLE);
		running_detail_llLayout.setVisibility(View.GONE);
		hide1.setVisibility(View.GONE);
		hide2.setVisibility(View.VISIBLE);
	}

	/** The map page: a public static class, as the fragment manager requires of the fragments it adds. */
	public static class RunMapFragment extends SupportMapFragment {
		/**
		 * Calls back into the activity once the fragment's activity exists, so the fragment can
		 * only be hosted by GoogleRunningActivity.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			((GoogleRunningActivity) getActivity()).onMapCreated();
		}
	}

	/**
	 * If the map is ready, turns on the my-location layer, takes one fix, moves it through
	 * GpsCorrect.transform, adds it to myRoute as a first waypoint and zooms the camera to it at
	 * level 16.
	 */
	private void onMapCreated() {
		final GoogleMap map = fragMap.getMap();
		if (map != null) {
			UsualLog.error("************", "map is NOT null");
			map.setMyLocationEnabled(true);
			// 获取当前坐标
			GetCurrentLocation mGetCurrentLocation = new GetCurrentLocation();
			GetCurrentLocation.LocationResult locationResult = new GetCurrentLocation.LocationResult() {
				@Override
				public void gotLocation(Location location) {
					if (location != null) {
						final Location iLocation = new Location(
								location);
						double[] tposPoint = null;
						try {
							// If the transform fails, iLocation keeps the raw coordinates and the
							// camera still moves there; if adding the waypoint fails, iLocation
							// already holds the corrected point.
							tposPoint = GpsCorrect
									.transform(
											location.getLatitude(),
											location.getLongitude());
						} catch (Exception ex) {
							UsualLog.error("init map1",
									ex.getMessage());
						}
						try {
							if (tposPoint != null
									&& tposPoint.length == 2) {
								iLocation
										.setLatitude(tposPoint[0]);
								iLocation
										.setLongitude(tposPoint[1]);
								WayPoint trackedWayPoint = new WayPoint(
										0, myRoute.getRouteID(),
										tposPoint[0],
										tposPoint[1], 0);
								myRoute.addWayPoint(trackedWayPoint);
							}
						} catch (Exception ex) {
							UsualLog.error("init map2",
									ex.getMessage());
						}
						try {
							LatLng myLocation = new LatLng(
									iLocation.getLatitude(),
									iLocation.getLongitude());
							map.animateCamera(CameraUpdateFactory
									.newLatLngZoom(myLocation, 16));
						} catch (Exception x) {
							x.getMessage();
						}
					}
				}
			};
			mGetCurrentLocation.getLocation(
					GoogleRunningActivity.this, locationResult);
		}

		// Runs whether or not the map was ready: after 5 s it posts INIT_PATH in arg1 so mHandler
		// requests the reference route.
		UIUtils.postTaskDelay(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = INIT_PATH;
				mHandler.sendMessage(msg);
			}
		}, 5000);
	}

	/**
	 * Adds the map fragment to the R.id.fragMap container; its onActivityCreated then calls
	 * onMapCreated, and errors here are only logged.
	 */
	private void initMap() {

		try {
			fragMap = new RunMapFragment();
			MapsInitializer.initialize(this);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragMap, fragMap).commit();
		} catch (Exception e3) {
			UsualLog.error("init map3", e3.getMessage());
		}
	}

	/**
	 * 设置Handler
	 */
	public void initHandler() {
		// Builds the handler once; later calls keep the existing one so queued messages are not
		// lost.
		if (mHandler == null) {
			// 设置Handler
			mHandler = new Handler() {

				// Pads to two digits for the clock, e.g. 7 gives "07" and 12 gives "12".
				private String getZeroAppend(int value) {
					return value < 10 ? "0" + value : Integer.toString(value);
				}

				@Override
				public void handleMessage(Message msg) {
					String hourStr, minuteStr, secondStr, paceKil;
					try {
						switch (msg.arg1) {

						case INIT_PATH:
							requestRoutePath();
							break;
						case GPS_LOCAITON_CHANGED:
							setText4DistanceChanged();

							break;
						// arg2 holds whole seconds since prevMs; for a start base of 00:59:50 and
						// arg2 15, addMsToTime gives 01:00:05, which is shown on both the readout
						// and the progress view.
						case UPDATE_TIME_SUCCESS:
							addMsToTime(msg.arg2);
							hourStr = getZeroAppend(hour);
							minuteStr = getZeroAppend(minute);
							secondStr = getZeroAppend(second);
							tvRunTime.setText(hourStr + ":" + minuteStr + ":"
									+ secondStr);
							progressView.setTotalTime(hourStr + ":"
									+ minuteStr + ":" + secondStr);

							if (myRoute != null) {
								setText4DistanceChanged();
							} else {
								cnt++;
								if (cnt == mapDelay) {
									goShowMap();
								}
							}

							// Pace in seconds per kilometre: paceTime / metres / 3.6 * 3600 equals
							// paceTime * 1000 / metres, so 600 s over "2.00" km gives 300 and
							// shows "5:0" (seconds are not zero-padded). The readout must parse as
							// a number; a parse error is caught and logged below.
							double paceTime = hour * 60 * 60 + minute * 60
									+ second;
							paceKil = tvRunMileages.getText().toString();
							double kil = Double.parseDouble(paceKil) * 1000;
							// Zero distance shows "00:00" instead of dividing by zero.
							if (kil == 0) {
								tvPace.setText("00:00");
							} else {
								int paceSecond2 = (int) (paceTime / kil / 3.6 * 60 * 60);

								int min = paceSecond2 / 60;
								int sec = paceSecond2 % 60;
								tvPace.setText(min + ":" + sec);
							}

							break;
						// 取消屏幕锁定
						case LOCKER_TIME_TIMEOUT:
							stopLockerTimeTask();
							break;

						case UPDATE_GPS_STATUS:
							dealGpsStatusChange();
							break;
						}
					} catch (Exception e) {
						UsualLog.error("delay fail~~:", e.getMessage());
					}
				}
			};
			mHandler.sendEmptyMessageDelayed(UPDATE_TIME_SUCCESS, 0);
		}
	}

	/**
	 * Only when SysConstants.RUNNING_TYPE is false: adds the gray line, then posts the token,
	 * language and city to the route service. dealSuccResponse recognises the reply by its URL.
	 */
	private void requestRoutePath() {
		if (!SysConstants.RUNNING_TYPE) {
			orderWayLineOnmap = getMap().addPolyline(
					new PolylineOptions().color(Color.GRAY));
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("token", PreferenceUtils.getToken(getApplicationContext()));
			params.put("lang", "zh-hk");
			params.put("cityName", "香港");
			CommConfig cfg = CommConfig.defaultConfig();
			cfg.setContentType("application/json;charset=utf-8");
			cfg.setRequestType(0);
			UsualCommTools
					.doAjax("http://api.example:9999/marathon/run/log/getRoute",
							params, cfg,
							GoogleRunningActivity.this);
		}
	}

	/**
	 * Distance comes from the recorded route on a fun run and from the static Route.curTotalDis
	 * otherwise; the fun-run branch needs myRoute set.
	 */
	private void setText4DistanceChanged() {
        DecimalFormat df;
        double distance;
		if (SysConstants.isFunnyRunning) {// 趣味跑步
			distance = myRoute.calculateDistance();
		} else {
			distance = Route.curTotalDis;// 线上跑步
		}

		tvRunMileages.setText(UsualTools.getM2KM(distance));
		progressView.setDistance(UsualTools.getM2KM(distance));
		double TotalTime = hour * 60 * 60 + minute * 60 + second;// 总时间/s
		String totalKil = tvRunMileages.getText().toString();// 总路程
		// Speed in km/h is the shown kilometres divided by hours, e.g. "3.00" km over 1800 s gives
		// 6, shown as "06.00".
		if (TotalTime != 0) {
			double speed = Double.parseDouble(totalKil)/ (TotalTime / 60 / 60);
			df = new DecimalFormat("00.00");
			tvSpeed.setText(df.format(speed));
		} else {
			tvSpeed.setText("0.00");
		}
		// Calories are only refreshed when a weight is stored; it must parse as an integer.
		if (PreferenceUtils.containStr(this, "user_weight")) {
			tvUsingKcal.setText(UsualTools.getUsingKcal(
					distance,
					Integer.parseInt(PreferenceUtils.getString(this,
							"user_weight"))));
		}

	}

	/**
	 * 判断路程在不在可视区域内
	 * 
	 * @return
	 */
	private boolean isInMapVisible() {
		// The visible region is read from the current camera, so the result changes as the camera
		// animates.
		Projection projection = getMap().getProjection();
		UsualLog.error("Location info", "MY:[" + TrackingService.minLatitude
				+ "-" + TrackingService.minLongitude + ","
				+ TrackingService.maxLatitude + "-"
				+ TrackingService.maxLongitude + "] FarLeft["
				+ projection.getVisibleRegion().farLeft.latitude + "-"
				+ projection.getVisibleRegion().farLeft.longitude + "]"
				+ " FarRight["
				+ projection.getVisibleRegion().farRight.latitude + "-"
				+ projection.getVisibleRegion().farRight.longitude + "]"
				+ " NearLeft["
				+ projection.getVisibleRegion().nearLeft.latitude	+ "-"
				+ projection.getVisibleRegion().nearLeft.longitude + "]"
				+ " NearRight["
				+ projection.getVisibleRegion().nearRight.latitude + "-"
				+ projection.getVisibleRegion().nearRight.longitude + "]");
		// Because && binds tighter than ||, this is four tests: the southmost bound below every
		// corner latitude, westmost below every corner longitude, northmost above all, or eastmost
		// above all. Any of them means part of the route lies outside the view and gives false;
		// otherwise the route counts as visible.
		boolean isInArea = false;
		if (TrackingService.minLatitude < projection.getVisibleRegion().farLeft.latitude
				&& TrackingService.minLatitude < projection.getVisibleRegion().farRight.latitude
				&& TrackingService.minLatitude < projection.getVisibleRegion().nearLeft.latitude
				&& TrackingService.minLatitude < projection.getVisibleRegion().nearRight.latitude
				|| TrackingService.minLongitude < projection.getVisibleRegion().farLeft.longitude
				&& TrackingService.minLongitude < projection.getVisibleRegion().farRight.longitude
				&& TrackingService.minLongitude < projection.getVisibleRegion().nearLeft.longitude
				&& TrackingService.minLongitude < projection.getVisibleRegion().nearRight.longitude
				|| TrackingService.maxLatitude > projection.getVisibleRegion().farLeft.latitude
				&& TrackingService.maxLatitude > projection.getVisibleRegion().farRight.latitude
				&& TrackingService.maxLatitude > projection.getVisibleRegion().nearLeft.latitude
				&& TrackingService.maxLatitude > projection.getVisibleRegion().nearRight.latitude
				|| TrackingService.maxLongitude > projection.getVisibleRegion().farLeft.longitude
				&& TrackingService.maxLongitude > projection.getVisibleRegion().farRight.longitude
				&& TrackingService.maxLongitude > projection.getVisibleRegion().nearLeft.longitude
				&& TrackingService.maxLongitude > projection.getVisibleRegion().nearRight.longitude) {
			isInArea = false;
		} else {
			isInArea = true;
		}
		return isInArea;
	}

	/**
	 * 缩放地图直到路程可见,然后截图
	 */
	private void setRouteOnMapVisible() {
		// Centre of the route's bounding box, the midpoint of the stored min and max values.
		final LatLng center = new LatLng((TrackingService.minLatitude + TrackingService.maxLatitude) / 2, (TrackingService.minLongitude + TrackingService.maxLongitude) / 2);
		zoomLevel = 16;
		// All four bounds at 0 means no bounds were recorded, so the screen is captured without
		// moving the camera.
		if (TrackingService.minLatitude == 0 && TrackingService.maxLatitude == 0 && TrackingService.minLongitude == 0 && TrackingService.maxLongitude == 0) {
			try {
				ScreenShotUtil.captureMapScreen(GoogleRunningActivity.this,	getMap(), dayLog.getRoute());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (!isInMapVisible()) {
			// Moves to the centre at zoom 16; each finished animation calls doZoomLevel with the
			// same callback, which forms a loop that zooms out until the route fits.
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoomLevel), new GoogleMap.CancelableCallback() {
				@Override
				public void onCancel() {
					UsualContainer.getInstance().getApplication().showTipsInfo(context, "zoom failure!");
				}
				@Override
				public void onFinish() {
					doZoomLevel(center, this);
				}
			});

		} else {
			try {
				ScreenShotUtil.captureMapScreen(GoogleRunningActivity.this,
						getMap(), dayLog.getRoute());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Steps the zoom down by one per finished animation while the route is still not visible,
	 * stopping at 8; starting from 16 that is at most eight steps before the screenshot is saved
	 * to the log's route path.
	 */
	private void doZoomLevel(final LatLng center, final GoogleMap.CancelableCallback callBack) {
		if (!isInMapVisible() && zoomLevel > 8) {
			zoomLevel--;
			getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoomLevel), callBack);
		} else {
			
			try {
				ScreenShotUtil.captureMapScreen(GoogleRunningActivity.this, getMap(), dayLog.getRoute());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Reads the last cached GPS fix, not a new one, and grades its accuracy in metres: below 30 is
	 * 5, 30 to 60 is 4, above 60 to 90 is 3, above 90 to 120 is 2, above 120 to 150 is 1. For
	 * example 45 m gives 4; above 150 m no message is sent.
	 */
	private void dealGpsStatusChange() {
		try {
			Long sLong = System.currentTimeMillis();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy年-MM月dd日-HH时mm分ss秒");
			Date date = new Date(sLong);

			UsualLog.error("timestart", simpleDateFormat.format(date));

			// 得到LocationManager对象，它是系统服务
			LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// gps模块是否打开
			boolean gps = locManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!gps) {
				gpsStatus = -1;
				gpsHandler.sendEmptyMessage(-1);
				UsualLog.error("GPS", "GPS is not open yet");
			} else {
				// 得到一个Location对象
				Location location = locManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				// gps精度及状态获取
				if (location != null) {
					// 取得gps精度,单位:米
					float accuracy = location.getAccuracy();

					if (accuracy > 120 && accuracy <= 150) {
						// 很差:1挫
						gpsStatus = 1;
						gpsHandler.sendEmptyMessage(1);

					} else if (accuracy > 90 && accuracy <= 120) {
						// 较差:2挫
						gpsStatus = 2;
						gpsHandler.sendEmptyMessage(2);

					} else if (accuracy > 60 && accuracy <= 90) {
						// 一般:3icon
						gpsStatus = 3;
						gpsHandler.sendEmptyMessage(3);

					} else if (accuracy >= 30 && accuracy <= 60) {
						// 良好:4icon
						gpsStatus = 4;
						gpsHandler.sendEmptyMessage(4);

					} else if (accuracy < 30) {
						// 很好:5icon

						gpsStatus = 5;
						gpsHandler.sendEmptyMessage(5);
						UsualLog.error("GPS", "GPS is 5");
					}
				} else {
					Long sLongs = System.currentTimeMillis();
					SimpleDateFormat simpleDateFormats = new SimpleDateFormat(
							"yyyy年-MM月dd日-HH时mm分ss秒");
					Date dates = new Date(sLongs);
					UsualLog.error("timeend", simpleDateFormats.format(dates));
					gpsStatus = 0;
					gpsHandler.sendEmptyMessage(0);
					UsualLog.error("gps signal", getString(R.string.gps_signal)
							+ getString(R.string.gps_none));
				}
			}
		} catch (Exception e) {
			UsualLog.error("gps err", e.getMessage());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle mOutState) {
		super.onSaveInstanceState(mOutState);
	}

	/**
	 * requestWindowFeature has to run before setContentView, as Android requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_running);
		initView();
		initEvent();

		// Receives the upload reply from VolleyJson.postJson in saveToServer: what 100 carries
		// JSON whose id becomes the shared share id before RunFinish opens; what 101 offers a
		// retry.
		uploadHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				SysTools.closeDialog();
				switch (msg.what) {
				case 100:
					CoordinateBean bean = JsonUtils.object(msg.obj.toString(),
							CoordinateBean.class);
					GaodeRunningActivity.shareID = bean.id;
					Intent intent = new Intent(GoogleRunningActivity.this,
							RunFinish.class);
					Bundle bundle = new Bundle();
					bundle.putString("totalKil", tvRunMileages.getText()
							.toString());
					bundle.putString("totalTime", tvRunTime.getText()
							.toString());
					bundle.putString("totalPace", tvPace.getText().toString());
					bundle.putString("speed", tvSpeed.getText().toString());

					// Without a login token the calorie field carries a login prompt text instead
					// of a value.
					if (!PreferenceUtils.getToken(getApplicationContext())
							.equals("")) {
						bundle.putString("Kcal", tvUsingKcal.getText()
								.toString());
					} else {
						bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
					}

					intent.putExtras(bundle);
					HomePageAct.context.startActivity(intent);

					SysTools.closeDialog();
					UsualContainer
							.getInstance()
							.getApplication()
							.showTipsInfo(
									context,
									getResources()
											.getString(R.string.rec_save_succ));
					finish();
					break;
				// On failure isDoingSave is cleared so the retry can upload again; cancelling
				// clears the share id and still opens RunFinish with the local figures.
				case 101:
					isDoingSave = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							GoogleRunningActivity.this);
					builder.setTitle(getResources().getString(
							R.string.attention));
					builder.setMessage(getResources().getString(
							R.string.upload_fail_try_again));
					builder.setIcon(R.drawable.ic_launcher);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									saveToServer();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									GaodeRunningActivity.shareID = "";
									Intent intent = new Intent(
											GoogleRunningActivity.this,
											RunFinish.class);
									Bundle bundle = new Bundle();
									bundle.putString("totalKil",
											tvRunMileages.getText().toString());
									bundle.putString("totalTime", tvRunTime
											.getText().toString());
									bundle.putString("totalPace",
											tvPace.getText().toString());
									bundle.putString("speed", tvSpeed.getText()
											.toString());

									if (!PreferenceUtils.getToken(
											getApplicationContext()).equals("")) {
										bundle.putString("Kcal", tvUsingKcal
												.getText().toString());
									} else {
										bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
									}

									intent.putExtras(bundle);
									startActivity(intent);

									SysTools.closeDialog();
									finish();
								}
							});
					builder.create().show();
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * Only these five views route taps to click through onClick; the slider buttons use their own
	 * touch listeners set in initData.
	 */
	private void initEvent() {
		btnPause.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		hide1.setOnClickListener(this);
		hide2.setOnClickListener(this);
	}

	private void initView() {
		tvRunTime = (TextView) findViewById(R.id.tvRunTime);
		tvRunMileages = (TextView) findViewById(R.id.tvRunMileages);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvUsingKcal = (TextView) findViewById(R.id.tvUsingKcal);
		tvPace = (TextView) findViewById(R.id.tvPace);

		lock_tips = (TextView) findViewById(R.id.lock_tips);
		usingKcalLayout = (LinearLayout) findViewById(R.id.usingKcalLayout);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        running_detail_llLayout = (LinearLayout) findViewById(R.id.running_detail_llLayout);
        running_tips = (LinearLayout) findViewById(R.id.running_tips);
		btnPause = (Button) findViewById(R.id.btnPause);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		startrl = (RelativeLayout) findViewById(R.id.startrl);
		hide1 = (Button) findViewById(R.id.hide1);
		hide2 = (Button) findViewById(R.id.hide2);
		temp_to_share = (Button) findViewById(R.id.temp_to_share);
		progressView = (ProgressView) findViewById(R.id.progressView);
		usingKcalLayoutg = (LinearLayout) findViewById(R.id.usingKcalLayoutg);
	}



	/**
	 * Rebuilds the clock when counting: the stored duration plus the whole seconds since the
	 * stored exit time becomes the start base, and prevMs is set to now so ticks add only new
	 * time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showKcalOrLogin();
		initUI();

		if (isCounting) {
			long lastExitTime = Long.parseLong(UsualContainer.getInstance().getApplication().readSharedInfo("runStopMs","0"));
			long timeSlot = 0;
			// runStopMs of 0 means no exit was recorded, or onPause cleared it for a new run, so
			// no away time is added.
			if (lastExitTime != 0) {
				timeSlot = (long) (((System.currentTimeMillis() - lastExitTime) / 1000) + 0.5);
			}
			prevMs = System.currentTimeMillis();

			String tvRunString = UsualContainer.getInstance().getApplication().readSharedInfo("dayLogduration", "0");
			// A missing or "0" duration is treated as 00:00:00.
			if (tvRunString == null || tvRunString == "0"){
				tvRunString = "00:00:00";
			}
			String[] times = tvRunString.split(":");
			if (times.length == 3) {
				hour = UsualTools.getInt(times[0]);
				minute = UsualTools.getInt(times[1]);
				second = UsualTools.getInt(times[2]);
			}

			startSecond = second;
			startMinute = minute;
			startHour = hour;
			// A new run starts the base at zero regardless of what was stored.
			if (tempIsNewRunning) {

				tvRunTime.setText("00:00:00");
				progressView.setTotalTime("00:00:00");
				tempIsNewRunning = false;

				startHour = 0;
				startMinute = 0;
				startSecond = 0;
				startTimeTask();
			} else {
				tvRunTime.setText(tvRunString);
				progressView.setTotalTime("00:00:00");
				tvSpeed.setText(dayLog.getSpeed());
				tvUsingKcal.setText(dayLog.getEnegyExpend());
				int addHours = 0;
				int addMinutes = 0;
				int addSeconds = 0;
				// Splits the away time into h/m/s; e.g. a duration of 00:10:50 and 75 s away gives
				// 15 s and 1 min, then the seconds carry 65 to 5 and add a minute, giving a start
				// base of 00:12:05.
				if (timeSlot >= 60) {
					addSeconds = (int) (timeSlot % 60);
					int totalMinutes = (int) (timeSlot / 60);
					if (totalMinutes >= 60) {
						addMinutes = totalMinutes % 60;
						addHours = totalMinutes / 60;
					} else {
						addMinutes = totalMinutes;
					}
				} else {
					addSeconds = (int) timeSlot;
				}

				startSecond = second + addSeconds;
				if (startSecond >= 60) {
					startSecond = startSecond % 60;
					addMinutes = addMinutes + 1;
				}

				startMinute = minute + addMinutes;
				if (startMinute >= 60) {
					startMinute = startMinute % 60;
					addHours = addHours + 1;
				}

				startHour = hour + addHours;
				startTimeTask();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// For a run in progress the state is saved and the clock stopped; for a new run the stored
		// exit time is reset to 0 so the next onResume adds no away time.
		if (!SysConstants.isNewRunning) {
			tempIsNewRunning = false;
			saveActivityState();
			stopTimeTask();

		} else {
			UsualContainer.getInstance().getApplication()
					.writeSharedInfo("runStopMs", "0");
		}

	}


	/**
	 * Saves the run, unregisters the location receiver, cancels the service alarm and stops
	 * tracking; errors in that part are swallowed so request cancelling and timer stopping below
	 * still run.
	 */
	@Override
	protected void onDestroy() {
		try {

			saveActivityState();

			if (locationReceiver != null) {
				unregisterReceiver(locationReceiver);
				locationReceiver = null;
			}
			if (!isDoingSave) {
                if (alarmManager != null) {
                    Intent intent = new Intent(this, TrackingService.class);
                    pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                    alarmManager.cancel(pendingIntent);

                    if (myTrackingServiceManager != null) {
                        myTrackingServiceManager.stopTrackingService();
                    }
                }

			} else {

                if (alarmManager != null) {
                    Intent intent = new Intent(this, TrackingService.class);
                    pendingIntent = PendingIntent.getService(this, 0, intent, 0);
                    alarmManager.cancel(pendingIntent);

                    if (myTrackingServiceManager != null) {
                        myTrackingServiceManager.stopTrackingService();
                    }
                }
			}

		} catch (Exception e) {
		}

        VolleySingleton.mRequestQueue.cancelAll(this);
		stopCheckGPSTimeTask();
		stopLockerTimeTask();
		super.onDestroy();

	}

	/**
	 * 保存状态
	 */
	public void saveActivityState() {

		// Only an unfinished log (status "0") is saved, together with the exit time, duration and
		// the four route bounds as strings; initData and onResume read these back.
		if (dayLog != null && dayLog.getStatus().equals("0")) {
			setDayLogData();

			// 保存到数据库
			UsualContainer.getInstance().getDb().saveOrUpdate(dayLog);
			// 保存当前时间
			UsualContainer
					.getInstance()
					.getApplication()
					.writeSharedInfo("runStopMs",
							System.currentTimeMillis() + "");
			/** 保存用时 **/
			UsualContainer.getInstance().getApplication()
					.writeSharedInfo("dayLogduration", dayLog.getDuration() + "");

			UsualContainer.getInstance()
					.getApplication()
					.writeSharedInfo("minLatitude",
							TrackingService.minLatitude + "");
			UsualContainer.getInstance()
					.getApplication()
					.writeSharedInfo("maxLatitude",
							TrackingService.maxLatitude + "");
			UsualContainer.getInstance()
					.getApplication()
					.writeSharedInfo("minLongitude",
							TrackingService.minLongitude + "");
			UsualContainer.getInstance()
					.getApplication()
					.writeSharedInfo("maxLongitude",
							TrackingService.maxLongitude + "");
		}

	}

	/**
	 * Copies the on-screen strings into the log, so the log always holds what the readouts showed.
	 */
	private void setDayLogData() {
		dayLog.setDuration(tvRunTime.getText().toString());
		dayLog.setMileage(tvRunMileages.getText().toString());
		dayLog.setSpeed(tvSpeed.getText().toString());
		dayLog.setEnegyExpend(tvUsingKcal.getText().toString());
	}

	/**
	 * Handles both server replies by URL. The route reply takes the track of the first route only;
	 * an empty track shows a failure tip, and otherwise the track is parsed and drawn.
	 */
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		if (response.getUrl().equals(
				"http://api.example:9999/marathon/run/log/getRoute")) {
			String temp = response.getContentAsString();
			routeReslut = JsonUtils.object(temp, RouteBean.class);
			routePathString = routeReslut.route.get(0).runTrack;
			if (routePathString == null || routePathString.equals("")) {
				UsualContainer
						.getInstance()
						.getApplication()
						.showTipsInfo(context, getString(R.string.get_path_fail));
			} else {

				System.out.println("routeS:" + routePathString);
				UsualContainer
						.getInstance()
						.getApplication()
						.showTipsInfo(context, getString(R.string.get_path_success));
				getGPSLocations(routePathString);
			}
		} else {
			// The upload reply opens RunFinish with the current readouts; for any URL other than
			// the route one, the dialog is closed and the saved tip is shown.
			if (response
					.getUrl()
					.equals("http://api.example:9999/marathon/run/log/addWithCoordinateTest")) {
				String temp = response.getContentAsString();
				CoordinateBean bean = JsonUtils.object(temp,
						CoordinateBean.class);
				GaodeRunningActivity.shareID = bean.id;
				Intent intent = new Intent(this, RunFinish.class);
				Bundle bundle = new Bundle();
				bundle.putString("totalKil", tvRunMileages.getText().toString());
				bundle.putString("totalTime", tvRunTime.getText().toString());
				bundle.putString("totalPace", tvPace.getText().toString());
				bundle.putString("speed", tvSpeed.getText().toString());
				if (!PreferenceUtils.getToken(getApplicationContext()).equals("")) {
					bundle.putString("Kcal", tvUsingKcal.getText().toString());
				} else {
					bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
				}

				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

			SysTools.closeDialog();
			UsualContainer.getInstance().getApplication()
					.showTipsInfo(context, getString(R.string.rec_save_succ));
		}

	}

	/**
	 * Clears isDoingSave so a later save can start again.
	 */
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {

		isDoingSave = false;
		UsualContainer.getInstance().getApplication()
				.showTipsInfo(context, getString(R.string.network_instability));
	}

	/**
	 * Parses "lat,lng" pairs separated by "|": "22.3,114.1|22.4,114.2" gives two points. Entries
	 * with fewer than two fields or an empty latitude are skipped, and at least one point must
	 * remain because the camera moves to the last one.
	 */
	private void getGPSLocations(String pathString) {

		orderWayPoints = new ArrayList<LatLng>();
		String[] locationString = pathString.split("\\|");
		for (int i = 0; i < locationString.length; i++) {
			String[] doubleString = locationString[i].split(",");
			if (doubleString.length > 1 && !"".equals(doubleString[0])) {
				double latitude = Double.parseDouble(doubleString[0]);
				double longitude = Double.parseDouble(doubleString[1]);
				orderWayPoints.add(new LatLng(latitude, longitude));
			}
		}
		orderWayLineOnmap.setPoints(orderWayPoints);
		loadingPathFinished = true;
		getMap().animateCamera(
				CameraUpdateFactory.newLatLng(orderWayPoints.get(orderWayPoints
						.size() - 1)));
	}

	/**
	 * Starts a fresh log with zeroed route bounds; when resuming, it loads the first stored RunLog
	 * and, if it has a mileage, restores its readouts, bounds and route id.
	 */
	@Override
	protected void initData() {
		dayLog = new RunLog();

		TrackingService.minLatitude = 0;
		TrackingService.maxLatitude = 0;
		TrackingService.minLongitude = 0;
		TrackingService.maxLongitude = 0;
        showKcalOrLogin();
		if (!SysConstants.isNewRunning) {
			List alogList = UsualContainer
					.getInstance()
					.getDb()
					.findAll(
							"SELECT * FROM "
									+ Table.get(dayLog.getClass())
											.getTableName(), dayLog.getClass());
			if (alogList != null && alogList.size() > 0) {
				dayLog = (RunLog) alogList.get(0);
			}

			if (dayLog != null && dayLog.getMileage() != null) {
				long addSecond;
				// With the service still running, the missed time runs from the stored exit to
				// now; otherwise it is the span from the activity's exit to the service's recorded
				// stop.
				if (TrackingService.isRuning) {
					// 获取上次退出时的时间
					long runStopMs = UsualTools.getLong(UsualApplication.USUAL_SHARED_PREF
							.getString("runStopMs", "0"));
					// 当前时间
					long runServiceStopMs = System.currentTimeMillis();
					// 上一秒
					prevMs = runServiceStopMs;
					// 相差秒数(Service运行时长)
					addSecond = (runServiceStopMs - runStopMs) / 1000;
				} else {
					// 获取退出时的时间
					long runStopMs = UsualTools.getLong(UsualApplication.USUAL_SHARED_PREF
							.getString("runStopMs", "0"));
					// 获取TrackingService的退出时间
					long runServiceStopMs = UsualTools.getLong(UsualApplication.USUAL_SHARED_PREF
							.getString("runServiceStopMs", "0"));
					// 上一秒
					prevMs = System.currentTimeMillis();
					// 相差秒数(Service运行时长)
					addSecond = (runServiceStopMs - runStopMs) / 1000;
				}

				setData();

				/**
				 * 获取四个顶点坐标
				 * **/
				TrackingService.minLatitude = UsualTools.getDouble(UsualApplication.USUAL_SHARED_PREF
						.getString("minLatitude", "0"));
				TrackingService.maxLatitude = UsualTools.getDouble(UsualApplication.USUAL_SHARED_PREF
						.getString("maxLatitude", "0"));
				TrackingService.minLongitude = UsualTools.getDouble(UsualApplication.USUAL_SHARED_PREF
						.getString("minLongitude", "0"));
				TrackingService.maxLongitude = UsualTools.getDouble(UsualApplication.USUAL_SHARED_PREF
						.getString("maxLongitude", "0"));

				// 补上相差的秒数
				if (addSecond > 0) {
					setAddSecond((int) addSecond);

				}
				routeID = dayLog.getId();
			} else {
				dayLog = new RunLog();
				tvRunMileages.setText("0.00");
				progressView.setDistance("0.00");
			}

		}
		// Copied before the global flag is cleared just below, so onResume still knows a new run
		// began.
		tempIsNewRunning = SysConstants.isNewRunning;

		// The restored time becomes the base the clock counts from.
		startHour = hour;
		startMinute = minute;
		startSecond = second;
		isCounting = true;

		SysConstants.isNewRunning = false;

		rightslide_ll = (LinearLayout) findViewById(R.id.rightslide_ll);
		btnLocked = (Button) findViewById(R.id.btnLocked);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		mGestureDetector = new GestureDetector(this, new LearnGestureListener());
		// 点击锁定按钮时执行
		btnLocked.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnslideflag = "btnLocked";
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_DOWN:
					lock_tips.setText(getResources().getString(
							R.string.right_to_lock));
					break;
				case MotionEvent.ACTION_UP:
					if (lockRunnable != null) {
						UIUtils.removeTask(lockRunnable);
					}
					lockRunnable = new Runnable() {
						@Override
						public void run() {
							UIUtils.postTaskSafely(new Runnable() {
								@Override
								public void run() {
									lock_tips.setText("");
								}
							});
						}
					};
					UIUtils.postTaskDelay(lockRunnable, 4000);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});

		// Same scheme as the lock slider, for the unlock direction.
		btnLeft.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnslideflag = "btnFinish";
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_DOWN:
					lock_tips.setText(getResources().getString(
							R.string.left_to_unlock));
					break;
				case MotionEvent.ACTION_UP:
					if (unlockRunnable != null) {
						UIUtils.removeTask(unlockRunnable);
					}
					unlockRunnable = new Runnable() {
						@Override
						public void run() {
							UIUtils.postTaskSafely(new Runnable() {
								@Override
								public void run() {
									lock_tips.setText("");
								}
							});
						}
					};
					UIUtils.postTaskDelay(unlockRunnable, 4000);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}

				return mGestureDetector.onTouchEvent(event);

			}
		});

	}

    /**
     * 判断是否有token，如果有则显示卡路里，无则显示登录提示
     */
    private void showKcalOrLogin(){
        // Without a token the calorie block is hidden and the login link shown.
        if(UsualTools.isEmptyStr(PreferenceUtils.getToken(getApplicationContext()))){
            usingKcalLayoutg.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }else{
            usingKcalLayoutg.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Adds seconds with one carry per unit: 3725 s is 1 h and 2 min and 5 s, so 00:59:50 becomes
	 * 55 s, 61 min carried to 1 min and 1 h, then 2 h in total.
	 */
	private void setAddSecond(int addSecond) {

		int addHour = addSecond / 3600;
		int addMin = addSecond % 3600 / 60;

		second = second + addSecond % 60;
		if (second >= 60) {
			second = second - 60;
			minute++;
		}

		minute = minute + addMin;
		if (minute >= 60) {
			minute = minute - 60;
			hour++;
		}

		hour = hour + addHour;
	}

	/**
	 * The duration must be "HH:MM:SS" for the clock fields to be set; otherwise only the text is
	 * restored.
	 */
	private void setData() {
		tvRunMileages.setText(dayLog.getMileage());
		progressView.setDistance(dayLog.getMileage());
		tvRunTime.setText(dayLog.getDuration());
		progressView.setTotalTime(dayLog.getDuration());
		String[] times = dayLog.getDuration().split(":");
		if (times.length == 3) {
			hour = UsualTools.getInt(times[0]);
			minute = UsualTools.getInt(times[1]);
			second = UsualTools.getInt(times[2]);
		}
		tvSpeed.setText(dayLog.getSpeed());
		tvUsingKcal.setText(dayLog.getEnegyExpend());
	}

	/**
	 * Pauses the player and remembers its upcoming waypoint so initReplayModus can resume there;
	 * the POI lookup is only logged.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.d("debug",
				"Map2Activity: poi-clicked markerid: " + marker.getId());
		if (myRoutePlayer != null) {
			myRoutePlayer.pausePlayer();
			routePlayerUpcommmingWayPointRestored = myRoutePlayer.upcommingWayPointIndex;
			Log.d("debug", "Map2A: onInfoWindowClick: restore PlayerWP id:"
					+ routePlayerUpcommmingWayPointRestored);
		}

		Poi poiWithClickedMaker = myRoute.getPoiWithMarkerID(marker.getId());
		if (poiWithClickedMaker != null) {
			Log.d("debug", "Map2Activity: poi-clicked: poi-marker-id:"
					+ poiWithClickedMaker.getPoiID());
		}
	}

	public void click(View view) {
		int id = view.getId();
		Intent intent;
		Bundle bundle;
		// Ending only works for a run in progress: zero distance opens the notice as request 1 and
		// any distance as request 4; onActivityResult acts on the choice.
		if (id == R.id.btnFinish) {// 跑步结束
			if (!SysConstants.isNewRunning) {
				if (tvRunMileages.getText().equals("0.00")) {
					intent = new Intent(this, NotEnoughKil.class);
					bundle = new Bundle();
					bundle.putString("des", getResources().getString(R.string.des1));
					intent.putExtras(bundle);
					this.startActivityForResult(intent, 1);
					stopLockerTimeTask();
				} else {
					intent = new Intent(this, NotEnoughKil.class);
					bundle = new Bundle();
					bundle.putString("des", getResources().getString(R.string.des2));
					intent.putExtras(bundle);
					this.startActivityForResult(intent, 4);
					stopLockerTimeTask();
				}
			}
		} else if (id == R.id.btnPause) {// 暂停/继续跑步
			// Pausing stops the clock and tells the service to stop recording; resuming takes the
			// shown time as the new base and now as prevMs, so the paused span is not counted.
			if (isCounting) {
				btnPause.setText(getString(R.string.go_on_running).toString());
				btnPause.setBackgroundResource(R.drawable.continue_running);
				TrackingService.isContinue = false;
				isCounting = false;
				stopTimeTask();
			} else {
				btnPause.setText(getString(R.string.pause).toString());
				btnPause.setBackgroundResource(R.drawable.pause_running);
				TrackingService.isContinue = true;
				isCounting = true;
				startHour = hour;
				startMinute = minute;
				startSecond = second;
				prevMs = System.currentTimeMillis();
				startTimeTask();
			}
		} else if (id == R.id.loginLayout) {// 请登录
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (R.id.hide1 == id) {
			startrl.setVisibility(View.GONE);
			running_tips.setVisibility(View.VISIBLE);
			running_detail_llLayout.setVisibility(View.GONE);
			hide1.setVisibility(View.GONE);
			hide2.setVisibility(View.VISIBLE);
		} else if (R.id.hide2 == id) {
			startrl.setVisibility(View.GONE);
			running_tips.setVisibility(View.GONE);
			running_detail_llLayout.setVisibility(View.VISIBLE);
			hide1.setVisibility(View.VISIBLE);
			hide2.setVisibility(View.GONE);
		} else if (R.id.start_button == id) {
			if (!SysConstants.RUNNING_TYPE) {
				if (!loadingPathFinished) {
					Toast.makeText(getApplicationContext(), "正在获取线路,请稍后",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (R.id.temp_to_share == id) {
			intent = new Intent(this, RunFinish.class);
			startActivity(intent);
		}
	}

	/**
	 * Order matters: tracking and timers stop first, the readouts are copied into the log, status
	 * "1" keeps saveActivityState from saving it again, and the screenshot path is set before the
	 * log is stored.
	 */
	private void doSaveLogToServer() {
		isDoingSave = true;
		TrackingService.isContinue = false;

		stopLockerTimeTask();
		stopTimeTask();
		stopCheckGPSTimeTask();
		setDayLogData();
		dayLog.setStatus("1");
		SysConstants.routeFilePath = "/tmp/irun_" + System.currentTimeMillis()
				+ ".jpg";
		dayLog.setRoute(Environment.getExternalStorageDirectory()
				+ SysConstants.routeFilePath);

		// 保存到数据库
		UsualContainer.getInstance().getDb().saveOrUpdate(dayLog);
		// Without a route it returns home; otherwise it uploads, closes the route, shows progress
		// and flags the next run as new.
		if (myRoute == null) {
			Toast.makeText(context, R.string.error_params, Toast.LENGTH_SHORT).show();
			doGoOther(HomePageAct.class);
		} else {
			saveToServer();

			UsualLog.error("5", "setRouteOnMapVisible");

			myRoute.finishRoute();

			UsualLog.error("6", "myRoute.finishRoute()");
			SysTools.createProgressDialog2(this, getResources().getString(R.string.prompt),
					getResources().getString(R.string.loading));
			SysConstants.isNewRunning = true;
		}
	}

	/**
	 * Stops tracking before finishing, since the service is not stopped elsewhere on this path.
	 */
	private void doGoOther(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		if (myTrackingServiceManager != null) {
			myTrackingServiceManager.stopTrackingService();
		}
		finish();
	}

	private Handler uploadHandler;
    private LinkedHashMap<String, String> cloneParams ;

	public void saveToServer() {
		UsualLog.error("7", "saveToServer");

		// In guest mode ("skipflag") nothing is uploaded and the screen just closes.
		if (PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {// 判断是否为游客模式
			finish();
			SysTools.closeDialog();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

			params.put("username", "");
			params.put("runTrack", TrackingService.currentPoints.toString());
			params.put("totalKils", tvRunMileages.getText().toString());
			String totalTimeString = tvRunTime.getText().toString();
			String distance = tvRunMileages.getText().toString();

			String[] time = totalTimeString.split(":");// 用于计算配速
			String s1 = time[2] + "." + time[1];// 算配速用的时间

			// Total seconds from "HH:MM:SS", e.g. "01:02:03" gives 3723.
			int second = Integer.parseInt(time[2]);
			int min = Integer.parseInt(time[1]);
			int hour = Integer.parseInt(time[0]);
			long totaltime = hour * 60 * 60 + min * 60 + second;
			params.put("timeconsum", totaltime + "");// 总时间/s
			params.put("pace", tvPace.getText().toString().replaceAll(":", "."));// 配速
			params.put("speed", dayLog.getSpeed().replace(":", "."));// 平均速度
			params.put("consumption", tvUsingKcal.getText().toString());// 耗热量

			params.put("stepRate", "11");
			params.put("paceKildSerial", "11");
			params.put("timeSerial", "11");

			params.put("androidOrIos", "android");
			params.put("type", "1");
			params.put("id", "1");

			params.put("token", PreferenceUtils.getToken(getApplicationContext()));
			params.put("lang", "zh-hk");
			params.put("mapType", "2");

			// The copied map is what gets posted; the reply arrives in uploadHandler, and the
			// static point buffer is emptied after the track string was read.
			cloneParams = (LinkedHashMap<String, String>) params.clone();
			TrackingService.allPoints.setLength(0);
			HashMap<String, File> upFiles = new HashMap<String, File>();
			upFiles.put("file", new File(dayLog.getRoute()));
			CommConfig cfg = CommConfig.defaultConfig();
			cfg.setContentType("application/json;charset=utf-8");
			cfg.setRequestType(0);
			cfg.setKey(1);
			VolleyJson.postJson(
					"http://api.example:9999/marathon/run/log/addWithCoordinateTest",uploadHandler,cloneParams,GoogleRunningActivity.this);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.start_uploading_data),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A missing map raises mapDelay so the next tick retries. Otherwise it adds the green line (15
	 * dp wide, above the gray one), picks tracking or replay mode from routeID, then starts the
	 * locker and GPS timers; the progress dialog is closed in every case.
	 */
	private void goShowMap() {
		if (getMap() == null) {
			mapDelay = mapDelay + 1;
		} else {

			try {
				myWayLineOnMap = getMap().addPolyline(
						new PolylineOptions().color(Color.rgb(57, 251, 49))
								.zIndex(10).width(UIUtils.dip2Px(15)));
				getMap().setOnInfoWindowClickListener(this);
				myWayPoints = new ArrayList<LatLng>();

				if (routeID == -2) {
					finish();
					return;
				} else if (routeID == -1) {
					if (gotRouteSuccessfully(routeID)) {
						initTrackingModus();
					} else {
						initTrackingModus();
					}

				} else {
					if (gotRouteSuccessfully(routeID)) {
						if (myRoute.isTrackingRunning()) {
							initTrackingModus();
						} else {
							initReplayModus();
						}
					}
				}

				startLockerTimeTask();
				startCheckGPSTimeTask();
			} finally {
				SysTools.closeDialog();
			}
		}
	}

	/**
	 * A positive id loads the currently tracked route, whatever the id; otherwise the route with
	 * that id is loaded or a new one named from the current time is created. It returns whether a
	 * route is now set.
	 */
	private boolean gotRouteSuccessfully(int newRouteID) {
		if (newRouteID > 0) {
			myRoute = myDataController.getCurrentlyTrackedRoute();
		} else {
			myRoute = myDataController.getRouteWithID(newRouteID);
			if (myRoute == null) {
				myRoute = myDataController.createNewRoute(
						"iRun-" + System.currentTimeMillis(), "iNote-"
								+ System.currentTimeMillis());
			}
		}
		boolean myResult = false;
		if (myRoute != null) {
			Log.d("debug",
					"Map2Activity: loaded route with ID: "
							+ myRoute.getRouteID() + " Route is active: "
							+ myRoute.isTrackingRunning());
			myResult = true;
		}
		return myResult;
	}

	/**
	 * Replay views the route in 3D, restores the saved waypoint index when it is 0 or more, draws
	 * the route and places the camera.
	 */
	private void initReplayModus() {
		viewMapIn3D = true;
		myRoutePlayer = new RoutePlayer(getMap(), myRoute);
		initLocationChangedListener();
		if (routePlayerUpcommmingWayPointRestored >= 0) {
			myRoutePlayer.upcommingWayPointIndex = routePlayerUpcommmingWayPointRestored;
			Log.d("debug", "Map2A: initReplayModus: restore PlayerWP id:"
					+ routePlayerUpcommmingWayPointRestored + " camPos:"
					+ myRoutePlayer.currentCameraPositionRestored);
		} else {
			myRoutePlayer.currentCameraPositionRestored = 0;
		}
		updateRouteLineAndMarkers();
		myRoutePlayer.cameraOnWayPoint(
				myRoutePlayer.currentCameraPositionRestored, viewMapIn3D);
	}

	/**
	 * Starts the tracking service only on the first call, listens for locations and draws in 2D. A
	 * restored route with waypoints but a zero logged mileage gets its distance readout computed
	 * at once.
	 */
	private void initTrackingModus() {

		UsualLog.error("start alarm", "go start");
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (myTrackingServiceManager == null) {
			myTrackingServiceManager = new TrackingServiceManager(this);

			myTrackingServiceManager.startTrackingService();
		}

		viewMapIn3D = false;
		initLocationChangedListener();
		updateRouteLineAndMarkers();
		if (myRoutePlayer == null) {
			myRoutePlayer = new RoutePlayer(getMap(), myRoute);
			if (myRoute.getNumberOfWayPoints() > 0) {
				if (UsualTools.getDouble(dayLog.getMileage()) == 0) {
					setText4DistanceChanged();
				}
			}
		}
		myRoutePlayer.cameraOnLastRouteWaypoint(viewMapIn3D);
	}

	/**
	 * Request 1 (no distance): code 3 restarts the clock and code 2 ends without upload. Request
	 * 4: code 3 restarts and code 2 uploads once, guarded by isDoingSave, then cancels the service
	 * alarm.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UsualLog.error("onActivityResult", requestCode + "|" + resultCode);
		if (requestCode == 1) {
			switch (resultCode) {
			/** 继续 **/
			case 3:
				startTimeTask();
				break;

			/** 结束 **/
			case 2:
				TrackingService.isContinue = false;
				SysConstants.isNewRunning = true;
				isCounting = false;

				stopLockerTimeTask();
				stopTimeTask();
				stopCheckGPSTimeTask();
				setDayLogData();
				finish();
				break;
			}

		}else if(requestCode==4){
			switch (resultCode) {
			case 3:
				startTimeTask();
				break;
			/** 结束并上传 **/
			case 2:
				TrackingService.isContinue = false;
				SysConstants.isNewRunning = true;
				isCounting = false;
				if (!isDoingSave) {
					doSaveLogToServer();
				}
				
				if (alarmManager != null) {
					pendingIntent = PendingIntent.getService(this, 0, new Intent(this, TrackingService.class), 0);
					alarmManager.cancel(pendingIntent);
				}
				break;
			}
		}
		
	}

	/**
	 * Corrects the pair in place; if the transform fails or returns another length, the raw
	 * coordinates stay.
	 */
	private void setOffsetLocation(double[] posPoint) {
		double[] tposPoint = null;
		try {
			tposPoint = GpsCorrect.transform(posPoint[0], posPoint[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (tposPoint != null && tposPoint.length == 2) {
			System.arraycopy(tposPoint, 0, posPoint, 0, tposPoint.length);
		}
	}

	/**
	 * Registers only once; onDestroy unregisters and clears the field.
	 */
	private void initLocationChangedListener() {
		if (locationReceiver == null) {
			locationReceiver = new LocationChangedReceiver();
			IntentFilter filter = new IntentFilter(
					"com.cctechhk.marathon.ui.rec.LocationReciver");
			registerReceiver(locationReceiver, filter);
		}
	}

	public class LocationChangedReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast point is corrected and added to the route unless a new run has been
		 * flagged, for example after saving. The map is then redrawn and mHandler refreshes the
		 * readouts. isZoomByHand is cleared first so the camera move made here does not start the
		 * manual-zoom countdown.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			isZoomByHand = false;
			double[] posPoint = { intent.getDoubleExtra("latitude", 0),
					intent.getDoubleExtra("longitude", 0) };
			setOffsetLocation(posPoint);
			WayPoint trackedWayPoint = new WayPoint(
					intent.getIntExtra("waypoint_id", 0),
					myRoute.getRouteID(), posPoint[0], posPoint[1],
					intent.getLongExtra("time", 0));

			if (SysConstants.isNewRunning == false) {
				myRoute.addWayPoint(trackedWayPoint);
			}

			updateRouteLineAndMarkers();
			myRoutePlayer.cameraOnLastRouteWaypoint(viewMapIn3D);

			Message msg = new Message();
			msg.arg1 = GPS_LOCAITON_CHANGED;
			mHandler.sendMessage(msg);

		}

	}

	/**
	 * Rebuilds the whole line from every waypoint on each call; each POI gets a marker only once,
	 * tracked by its mapMarkerID. An empty route leaves the map untouched.
	 */
	public void updateRouteLineAndMarkers() {

		if (myRoute.getNumberOfWayPoints() > 0) {
			myWayPoints.clear();
			for (WayPoint looper : myRoute.getWayPointList()) {
				myWayPoints.add(looper.getPosition());
			}

			if (myRoute.getNumberOfPois() > 0) {
				for (Poi looper : myRoute.getPoiList()) {
					if (looper.mapMarkerID == null) {
						looper.mapMarkerID = getMap().addMarker(
								prepareMarker(looper)).getId();
					}
				}
			}
			myWayLineOnMap.setPoints(myWayPoints);
		}
	}

	/**
	 * Icon precedence: red by default, green with a photo, blue with a video, the later check
	 * winning; the title collects each, e.g. "POI + Foto + Video".
	 */
	private MarkerOptions prepareMarker(Poi poiForMarker) {
		Log.d("debug", "Map2: set Poi on map ID: " + poiForMarker.getPoiID()
				+ " Note: " + poiForMarker.getNoteText());
		String title = "POI";
		BitmapDescriptor iconBitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.marker_n_red);
		LatLng position = myRoute
				.getWayPointWithID(poiForMarker.getWayPointID())
				.getPosition();

		if (!poiForMarker.getFotoPath().equals("")) {
			title += " + Foto";
			iconBitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.marker_green_p);
		}
		if (!poiForMarker.getVideoPath().equals("")) {
			title += " + Video";
			iconBitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.marker_v_blue);
		}

		return new MarkerOptions().position(position).title(title)
				.snippet(poiForMarker.getNoteText()).icon(iconBitmap);
	}

	// --- private helper methods----------------------------------------------

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private GoogleMap getMap() {
		// The camera listener is attached once, with the cached map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = fragMap.getMap();
			if (mMap != null) {
			mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				
				@Override
				public void onCameraChange(CameraPosition arg0) {
					startZoomTask();
					isZoomByHand = true;
				}
			});
			}
		}
		return mMap;
	}

	protected Handler mHandler;

	private GestureDetector mGestureDetector;

	private Timer mCheckGPSTimer;

	private Runnable lockRunnable;

	private Runnable unlockRunnable;

	/**
	 * Starts the 30-tick countdown only if the previous camera change was already manual, since
	 * the listener sets isZoomByHand after calling this.
	 */
	private void startZoomTask() {
			
			
			if(isZoomByHand){
				isStartZoomTime = true;
				zoomTimeCnt = 0;
			}
		
	}

	/**
	 * Cancels any earlier locker timer; the first message, after 10 s, stops this one.
	 */
	private void startLockerTimeTask() {
		if (mLockTimer != null) {
			mLockTimer.cancel();
		}
		mLockTimer = new Timer();
		mLockTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.arg1 = LOCKER_TIME_TIMEOUT;
				mHandler.sendMessage(msg);
			}
		}, 10000, 10000);
	}

	/**
	 * First GPS check runs at once, then every 10 s.
	 */
	private void startCheckGPSTimeTask() {
		if (mCheckGPSTimer != null) {
			mCheckGPSTimer.cancel();
		}
		mCheckGPSTimer = new Timer();
		mCheckGPSTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				UsualLog.error("startCheckGPSTimeTask", "startCheckGPSTimeTask");
				Message msg = new Message();
				msg.arg1 = UPDATE_GPS_STATUS;
				mHandler.sendMessage(msg);
			}
		}, 0, 10000);
	}

	/**
	 * Each tick sends the total seconds since prevMs, not one second, so a late tick does not make
	 * the clock drift; prevMs is only set here if it was never set.
	 */
	private void startTimeTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();

		if (prevMs < 1) {
			prevMs = System.currentTimeMillis();
		}

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				long currMs = System.currentTimeMillis();
				long addSecond = (currMs - prevMs) / 1000;
				Message msg = new Message();
				msg.arg1 = UPDATE_TIME_SUCCESS;
				msg.arg2 = (int) addSecond;
				mHandler.sendMessage(msg);
				
				// Counts ticks for the manual-zoom pause and posts what 10 once the count passes
				// ZOOM_TIME.
				zoomTimeCnt = zoomTimeCnt + 1;
				if(isStartZoomTime && zoomTimeCnt > ZOOM_TIME ){
					isStartZoomTime = false;
					handler.sendEmptyMessage(10);
				}
			}
		}, 0, 1000);
	}

	/**
	 * Always starts from the base, so repeated ticks never add up twice: base 00:59:50 plus 15
	 * gives 00:59:65, then 01:00:05.
	 */
	private void addMsToTime(int addSecond) {

		second = startSecond;
		minute = startMinute;
		hour = startHour;

		second = second + addSecond;
		if (second >= 60) {
			minute = minute + second / 60;
			second = second % 60;
		}

		if (minute >= 60) {
			hour = hour + minute / 60;
			minute = minute % 60;
		}

	}

	private void stopTimeTask() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void stopCheckGPSTimeTask() {
		if (mCheckGPSTimer != null) {
			mCheckGPSTimer.cancel();
		}
	}

	private void stopLockerTimeTask() {
		if (mLockTimer != null) {
			mLockTimer.cancel();
		}
	}

	/**
	 * Records the gesture for velocity and always returns true, so this listener consumes the
	 * whole touch stream.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE: {
			xMove = event.getX();
			int distanceX = (int) (xMove - xDown);
			int xSpeed = getScrollVelocity();
			if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
					&& !TrackingService.isContinue) {
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Must follow createVelocityTracker in the same gesture, because the tracker is nulled here.
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	// 横向滑动速度(像素/秒)的绝对值
	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: during an upload it only clears isDoingSave; otherwise it goes
		// home, finishing first when a new run is flagged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SysTools.closeDialog();
			if (isDoingSave) {
				isDoingSave = false;
			} else {
				if (SysConstants.isNewRunning) {
					finish();
				}
				goToContext(context, HomePageAct.class);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener { // 继承自SimpleOnGestureListener监听类

		// 滑动时调用函数
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A left fling after touching the unlock button slides the panel back; a right fling
			// after touching the lock button slides it out. Returning false leaves the event to
			// other handlers.
			if (e1.getX() - e2.getX() > verticalMinistance
					&& Math.abs(velocityX) > minVelocity) {

				if (btnslideflag.equals("btnFinish")) {
					Animation animation = getTranslateAnimationLeft();
					rightslide_ll.startAnimation(animation);
					lock_tips.setText("");
				}

			} else if (e2.getX() - e1.getX() > verticalMinistance
					&& Math.abs(velocityX) > minVelocity) {

				if (btnslideflag.equals("btnLocked")) {
					Animation animation = getTranslateAnimationRight();
					rightslide_ll.startAnimation(animation);
					lock_tips.setText("");
				}

			} else if (e1.getY() - e2.getY() > 20
					&& Math.abs(velocityY) > 10) {

			} else if (e2.getY() - e1.getY() > 20
					&& Math.abs(velocityY) > 10) {

			}
			return false;
		}

		// 点击时调用函数
		@Override
		public boolean onDown(MotionEvent e) {

			// Returning true here is needed for GestureDetector to report the later fling.
			return true;
		}

	}

	/**
	 * Slides the panel right by two thirds of the screen width, e.g. 720 px on a 1080 px screen,
	 * and keeps it there; at the end the lock, pause and finish buttons are disabled and the
	 * unlock button shown.
	 */
	public Animation getTranslateAnimationRight() {
		width = getWindowManager().getDefaultDisplay().getWidth();
		TranslateAnimation animation = new TranslateAnimation(0, width * 2 / 3, 0, 0); // 平移动画
																				// （起始位置）
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(1000);
		animation.setFillAfter(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				btnLocked.setBackgroundResource(R.drawable.lock);
				btnLocked.setEnabled(false);

				btnLeft.setVisibility(View.VISIBLE);
				btnPause.setEnabled(false);
				btnFinish.setEnabled(false);
			}
		});

		return animation;

	}

	/**
	 * Replaced by the display width each time an animation is built.
	 */
	int width = 1080;

	/**
	 * Reverse slide from two thirds of the width back to 0: the unlock button hides at the start
	 * and the other buttons are enabled again at the end.
	 */
	public Animation getTranslateAnimationLeft() {
		width = getWindowManager().getDefaultDisplay().getWidth();

		TranslateAnimation animation = new TranslateAnimation(width * 2 / 3, 0, 0, 0); // 平移动画（结束位置）
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(1000);
		animation.setFillAfter(true);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				btnLeft.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				btnLocked.setEnabled(true);
				btnLocked.setBackgroundResource(R.drawable.unlock);
				btnPause.setEnabled(true);
				btnFinish.setEnabled(true);
			}
		});

		return animation;
	}

	@Override
	public void onClick(View v) {
		click(v);
	}
	
}
