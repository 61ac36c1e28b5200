package com.peldanor.runderful.ui.RunningDetails;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RouteBean;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateBean;
import com.peldanor.runderful.ui.RunningDetails.pojo.RunLog;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.peldanor.runderful.ui.RunningDetails.utils.RunDetailManager;
import com.peldanor.runderful.ui.RunningDetails.utils.RunProtectService;
import com.peldanor.runderful.view.AlertDialog1;
import com.peldanor.runderful.view.ProgressView;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.inject.annotation.InjectView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.UsualCommTools;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.FileUtil;
import com.selnora.client.app.UsualApplication;
import java.io.IOException;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.amap.api.maps.AMapUtils;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.ToastUtils;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;
import android.content.IntentFilter;
import android.support.annotation.RequiresApi;
import com.peldanor.runderful.ui.PersonalCenter.device.BleHandlerManager;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.selnora.client.frame.UsualContainer;
import android.graphics.Bitmap;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.utils.ScreenShotUtil;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.realm.RealmTools;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.google.gson.Gson;
import com.selnora.client.util.UsualImageUtil;
import io.realm.RealmResults;
import java.io.FileOutputStream;
import java.util.HashMap;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.CoordinateBean;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.PhotoFilterActivity;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.volley.JsonUtils;
import android.os.SystemClock;
import com.peldanor.runderful.pojo.FunnyPathBean;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.volley.VolleyJson;
import com.peldanor.runderful.pojo.PersonalCenterInfo;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {

    /**
     * Restarts the tracking services when a "LOCATION" broadcast arrives; repeatLocation registers
     * it. onPause unregisters it and clears this field, and nothing in this class assigns it
     * again, so LOCATION broadcasts are handled only until the first pause.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other action are ignored; startGaoDeService does nothing if
            // GaoDeService is already listed as running, so repeated broadcasts are harmless.
            if (intent.getAction().equals("LOCATION")) {
                Log.e("lcy1020", "repeat start service");
                startGaoDeService();
            }
        }
    };
    /**
     * Timer and task for the one-second elapsed-time tick; startTimeTask cancels and replaces the
     * timer so at most one tick loop runs.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Wall-clock milliseconds at which the current unpaused stretch began. Each tick adds (now -
     * prevMs) / 1000 seconds to the pre* base, so it must be reset whenever running resumes, or
     * the paused interval would be counted as running time.
     */
    private long prevMs = 0;

    /**
     * Switches between the calorie panel and the login prompt on what codes 2015 and 2016;
     * showKcalOrLogin sends only 2016.
     */
    Handler loginHandler;

    /**
     * Static, so it is shared by every instance of this activity; initHandler creates it only once
     * per process. It dispatches on msg.arg1, not msg.what.
     */
    protected static Handler mHandler;

    private HomeKeyEventReceiver mHomeKeyEventReceiver;

    /**
     * Handles broadcasts carrying an "action" string in their extras: "PlayVoice" forwards the
     * last announced mark to operatePlayVoice and "kill" ends the process. Registered by
     * initRunDataRefreshReceiver and unregistered in onDestroy.
     */
    public class RunDataRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;
            String action = bundle.getString("action");
            // Switching on a String dereferences it, so a bundle without an "action" entry throws
            // a NullPointerException here.
            switch (action) {
                case "map|dis":

                    double lat = bundle.getDouble("lat");
                    double lon = bundle.getDouble("lon");
                    double dis = bundle.getDouble("dis");

                    break;
                // lastSeconds is the elapsed-second mark of the last voice announcement; it
                // becomes the base for the last-segment pace and time sent when the run is saved.
                case "PlayVoice":
                    double lastSeconds = bundle.getDouble("lastSeconds");
                    boolean isPaceString = bundle.getBoolean("isPaceString");
                    operatePlayVoice(lastSeconds, isPaceString);
                    break;
                case "kill":
                    // Killing the own process stops everything at once; no onDestroy or other
                    // cleanup runs afterwards.
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                    break;
                default:
                    break;
            }
        }
    }

    private RunDataRefreshReceiver mRunDataRefreshReceiver;

    /**
     * Starts the location service and the guard service together, but only when the location
     * service is not already running; the guard service is not checked on its own.
     */
    private void startGaoDeService() {
        Log.e("lcy093000", "startGaoDeService");
        // The running check avoids a second startService for a service that is already tracking.
        if (!isGaoDeServiceRunning()) {
            Intent trackingServiceIntent = new Intent(this, GaoDeService.class);
            //开启后台定位service
            startService(trackingServiceIntent);
            startService(new Intent(this, RunProtectService.class));
        }
    }

    /**
     * Finds the location service by comparing the class name of every running service returned by
     * ActivityManager with GaoDeService's name; true on the first match.
     */
    private boolean isGaoDeServiceRunning() {
        Log.e("lcy093000", "isGaoDeServiceRunning");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String str = service.service.getClassName();
            if (GaoDeService.class.getName().equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops both services only when the location service is found running, then resets the
     * service's first-location flag.
     */
    private void stopGaoDeService() {
        Log.e("lcy093000", "stopGaoDeService");
        if (isGaoDeServiceRunning()) {
            Intent trackingServiceIntent = new Intent(context, GaoDeService.class);
            context.stopService(trackingServiceIntent);
            context.stopService(new Intent(context, RunProtectService.class));
            // Reset so the next run's first fix is again handled as the first location by the
            // service.
            GaoDeService.isFirstLcation = true;
        }
    }

    /**
     * Prompts the user to enable location when either the GPS or the network provider is off; with
     * both on it returns without a dialog.
     */
    private void openGPSSettings() {
        Log.e("lcy093000", "openGPSSettings");
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Both providers must be enabled; one missing is enough to show the prompt.
        if (gps && network) {
            return;
        }

        new AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(getString(R.string.non_gps).toString()).setPositiveButton(getString(R.string.confirm).toString(),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is set before the settings screen opens, so a caller waiting
                        // for this activity sees RESULT_OK.
                        GaodeRunningActivity.this.setResult(Activity.RESULT_OK);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // NEW_TASK lets the settings screen start from inside the dialog callback.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // Fall back to the general settings screen
                            intent.setAction(Settings.ACTION_SETTINGS);
                            // A second failure is swallowed so that the dialog is still dismissed
                            // below.
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Shows the app's custom background-protection dialog; checkPhoneStyle calls it when the
     * device name matches.
     */
    private void protectInBackgroundForHuaWei() {
        AlertDialog1 alertDialog1 = new AlertDialog1(this);
        alertDialog1.show();
    }

    // Dispatches distance and GPS status updates by msg.arg1
    protected void initHandler() {
        // Later calls keep the existing static handler, so the handler created for the first
        // instance stays in use.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // arg1 3 (GPS_LOCAITON_CHANGED) refreshes the distance texts and arg1 4
                        // (UPDATE_GPS_STATUS) re-reads GPS accuracy; an exception from either
                        // update is logged instead of escaping the handler.
                        switch (msg.arg1) {
                            case GPS_LOCAITON_CHANGED:
                                setText4DistanceChanged();
                                break;
                            case UPDATE_GPS_STATUS:
                                dealGpsStatusChange();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        UsualLog.error("delay fail~~:", e.getMessage());
                    }
                }
            };
        }
    }

    private static final String CUR_THREAD_ID = "cur thread id";
    /**
     * XSPEED_MIN and XDISTANCE_MIN are the same thresholds that onTouch writes out as the literals
     * 200 and 150.
     */
    private static final int XSPEED_MIN = 200;
    private static final int XDISTANCE_MIN = 150;
    private static final int UPDATE_GPS_STATUS = 4;
    private static final int UPDATE_TIME_SUCCESS = 1;
    private static final int GPS_LOCAITON_CHANGED = 3;

    /**
     * Set from the id in the save response; goFinishAfterUp and the cancel buttons of the failure
     * dialogs reset it to an empty string.
     */
    public static String shareID = "";
    public static StringBuilder testDis = new StringBuilder();
    /**
     * drawTheLine compares this with "yes"; while it holds the value assigned here, that check
     * does not pass.
     */
    public static String RECORD_EXIT_MINUTE_IS = "record exit minute";
    /**
     * True while a run was entered through this activity (states "1" and "4" in onCreate); cleared
     * on finish, save and destroy.
     */
    public static boolean beginFromGRAct = false;
    /**
     * initData sets this back to true each time the activity initializes.
     */
    public static boolean isServiceFirst = true;

    /**
     * Registered by initLocationReceiver and unregistered in onDestroy; onReceive takes no action
     * on the broadcasts it gets.
     */
    public class GaoLocationChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    GaoLocationChangedReceiver locationReceiver;

    private RefreshTimeReceiver refreshTimeReceiver;

    /**
     * Snapshot of SysConstants.isNewRunning taken in initData just before that flag is forced to
     * false.
     */
    private static boolean tempIsNewRunning = false;

    /**
     * Stops only GaoDeService when its broadcast arrives; RunProtectService is left running.
     */
    public class TestServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("lcy1020", "stop service");
            Intent trackingServiceIntent = new Intent(context, GaoDeService.class);
            context.stopService(trackingServiceIntent);
        }
    }

    private TestServiceReceiver mTestServiceReceiver;

    /**
     * Writes the "speed" extra into the pace view; a broadcast without extras makes getExtras
     * return null and throws here.
     */
    class PaceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String pace = bundle.getString("speed");
            tvPace.setText(pace);
        }
    }

    private PaceReceiver paceReceiver;

    private DataController myDataController;
    private TrackingServiceManager myTrackingServiceManager;
    GaoDeService gaoDeService;
    AMapLocation mapLocation;
    /**
     * Route for funny mode: loaded from the server in initFunnyPath or from funnylocation.txt,
     * shifted in adjustFunnyPath, and consumed segment by segment in drawTheLineWhileFunnyRunning.
     */
    private ArrayList<LatLng> funnyWayPoints;//花样跑中出现的折线点；
    /**
     * Filled only by getGPSLocations0 from a "lat,lon~extra|..." string and drawn as one gray
     * polyline.
     */
    private ArrayList<LatLng> orderWayPoints;//运动轨迹point
    /**
     * Static map handle shared by the whole class; init assigns it from mapView, and the finish
     * and exit paths set it back to null.
     */
    public static AMap aMap;
    public static String mCurSpeed;
    //创建线
    private PolylineOptions options;
    private static final int LINE_WIDTH = 5;
    /**
     * Four colors chosen by getColorBySpeed according to the speed band.
     */
    private int[] colorList = {-8519936, -1972712, -270308, -2216960};

    @InjectView
    private MapView mapView;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;

    /**
     * Run finish time in milliseconds, taken in onActivityResult just before the save; it feeds
     * "runfinishdate" and the "nowTime" shown on the finish screen.
     */
    private long mCurTimeLong;
    /**
     * Run summary persisted by doSaveLogToServer through the container database; setDayLogData
     * fills it from the on-screen texts.
     */
    private RunLog dayLog;

    Button btnPause;//暂停/开始按钮
    Button btnFinish;//结束按钮
    private Button btnLeft;
    private Button btnLocked;

    private RelativeLayout mapRelativeLayout;
    File file;
    FileWriter fileWriter;
    /**
     * Debug log RunderfulData/lcy_dis_log.txt on external storage; initData creates it, archives
     * and restarts it when the run is not a resume, and several methods append lines to it.
     */
    File logFile;
    FileWriter logFileWriter;
    File mLogFile;
    /**
     * Track file RunderfulData/lcylocation.txt that drawInitMapForException replays and
     * saveToServer copies; initData empties it unless the run is being resumed.
     */
    File myfile;
    /**
     * Error log merged into the debug log by upLoadErrorLog and deleted together with the upload
     * copy once the server confirms the upload.
     */
    private File mErrFile;
    private File mMyUpFile;
    private String mFileName;
    private TextView calOrDistanceTextView;
    private TextView tvUsingKcal, tvRunMileages;

    private TextView tvPace;//配速
    private LinearLayout running_detail_llLayout;
    LinearLayout buttonsLinearLayout;
    private LinearLayout loginLayout;
    private LinearLayout progressLinearLayout;
    private ProgressView progressView;
    private LinearLayout running_tips;
    private LinearLayout usingKcalLayout;
    private RelativeLayout rightslide_ll;
    private RelativeLayout rl_run_root;
    private RelativeLayout rl_run_title;
    private RelativeLayout startrl;
    private View fl_finish;
    private Button temp_to_share;
    private Button hide1;
    private Button hide2;
    private BottomSheetBehavior bottomSheetBehavior;
    private ViewTreeObserver.OnGlobalLayoutListener bugsOnGlobalLayoutListener;

    private ImageButton lock;//防误触按钮
    private Button iv_heartrate;
    private Button heartRateImageView;
    /**
     * True when the activity came back in the paused state without starting the timer; the first
     * continue tap then starts the timer and clears it.
     */
    private boolean isStartTime = false;
    // 心率数据相关
    private RateReceiver mRateReceiver;
    private RateBean mRateBean;

    /**
     * Per-hour heart-rate summaries collected in mRateBean; RateReceiver adds one at each full
     * hour and saveRateData adds the final one at save time.
     */
    private List<RateBean.HeartRateDataBean> mRateDateBeanList;
    private List<Integer> mRateList;
    private float mCurX, mCurY, mDownX, mDownY;

    /**
     * Averages of each full block of 300 raw samples; when present, the summaries use these
     * instead of the raw list.
     */
    private List<Double> mAvgRateList;
    /**
     * Raw heart-rate samples since the last 300-sample block; cleared every time a block is
     * averaged.
     */
    private List<Integer> mAllRateList;


    public static Thread mThread; // 秒数线程
    private long mCurThreadId;

    public class HomeKeyEventReceiver extends BroadcastReceiver {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // Home 键
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //长按Home键或者activity切换键
                }
            }
        }
    }

    private AudioManager audio; //音量控制器

    private TextView tvRunTime;
    private TextView tvSpeed;
    private OnLocationChangedListener mListener;
    public static String runTrack;
    /**
     * Static current-position marker; drawTheLine moves it, and onResume replaces it with a fresh
     * marker when one exists.
     */
    private static Marker marker;

    private Bundle savedInstanceState;
    private RouteBean routeReslut;
    private int routeID = -1;
    Point point;
    /**
     * Last valid point from the saved track file, found when resuming; operateMap joins it to the
     * first new fix so the track continues without a gap.
     */
    LatLng lastExceptionPole;
    /**
     * Elapsed-second mark of the last voice announcement; getLastPace and getLastTime measure the
     * final segment from it.
     */
    private double lastTotalSeconds;

    // 锁屏初始化
    private TextView lock_tips;
    private ImageView mIvGps;
    private LinearLayout mLlAnimation;

    private Timer pauseTimer;
    private TimerTask pauseTimerTask;

    /**
     * Read by the one-second timer: while true, time is not added and pause seconds are counted
     * instead. Changed by the pause button, the camera button, the auto-pause callback and
     * onCreate.
     */
    private boolean isPause = false;

    private Thread mPauseThread; // 中断线程（记录暂停点所在位置以及时间）
    private Thread mRecordThread; // 记录线程（循环记录）


    /**
     * True while a save is under way; a back press then only clears it, and onActivityResult skips
     * a second save while it is set.
     */
    private boolean isDoingSave = false;


    /**
     * Per-window minimum starts at 1000 and the maximum at 0, so the first sample replaces both;
     * each summary resets them to these values.
     */
    private int mMinRate = 1000;
    private int mMaxRate;

    //摄像头相关
    private Button ivCamera;

    //防误触相关
    private int mExcessiveCount;
    /**
     * Cancelled by stopCheckGPSTimeTask when the run ends or is saved.
     */
    private Timer mCheckGPSTimer;
    private Intent alarmIntent = null;
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;

    /**
     * GPS quality code: -1 provider off, 0 no last fix, 1 to 5 from poor to good accuracy, as set
     * by dealGpsStatusChange.
     */
    private int gpsStatus = 0;
    private LinearLayout mLlGpsLevel;
    Handler gpsHandler;

    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;
    private float xDown;
    private float xMove;
    private int height;
    private int mMapHeight;
    private int mMoveHeight;
    private boolean mNeedListening;
    /**
     * Compared with 4 and 8 in the heart-rate checks; jump resets it to 0.
     */
    private int mTimeCount;

    private int cnt = 0;
    /**
     * hour, minute and second hold the displayed elapsed time; the pre* fields hold the base saved
     * at the last pause, from which addMsToTime rebuilds the time on every tick.
     */
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private int preSecond = 0;
    private int preMinute = 0;
    private int preHour = 0;

    long date = System.currentTimeMillis();
    boolean change = false;
    private String btnslideflag = "0";
    /**
     * Set for resume state "4"; init then sums the distances between the points read by goRun and
     * clears it.
     */
    private boolean mIsGoRun = false;
    private boolean isDestroy = false;
    private boolean isNor = false;
    /**
     * Starts true; both endings of startLockAnimation set it to false, and onResume restores the
     * unlocked buttons only while it is false.
     */
    volatile boolean isLocking = true;
    int i = 0;
    /**
     * Sum in metres over consecutive pairs in liLocations; init adds to it and stores it as
     * "record exit distance".
     */
    double longDis = 0.0;
    /**
     * Points parsed by goRun; init consumes and clears them.
     */
    List<Location> liLocations = new ArrayList<>();
    /**
     * Sample heart-rate values replayed one per second by test().
     */
    float[] floats = {60.0F, 61.0F, 62.0F, 63.0F, 64.0F, 80.0F, 81.0F, 60.0F, 61.0F, 80.0F, 60.0F, 81.0F, 60.0F, 60.0F,
            60.0F};
    /**
     * Index into floats; starting at -1 makes the first increment in test() read element 0.
     */
    int num = -1;
    int firstMapHeight = 0;
    /**
     * Seconds counted while paused; every fifth one is added to the process-wide "pause time"
     * preference and the counter restarts.
     */
    int countPauseTime = 0;
    private boolean isShowBig = false;
    public StringBuilder paceHisStringBuilder = new StringBuilder();
    private double lastLat = 0.0;
    private double lastLon = 0.0;
    private double curMyDis = 0.0;
    /**
     * Number of completed laps of the funny route already handled; a higher lap count triggers a
     * restart of the segment index.
     */
    private int funnyPathPol = 0;
    /**
     * Index of the next funny-route segment to draw, persisted as "funnyRunningCounting" so a
     * resumed run can redraw up to it.
     */
    private int funnyRunningCounting = 0;
    /**
     * Once set after the first completed lap, drawTheLineWhileFunnyRunning stops adding line
     * segments but still moves the camera and marker.
     */
    private boolean alreadyDraw = false;
    /**
     * Minimum horizontal fling distance in pixels and minimum fling speed used by
     * LearnGestureListener.
     */
    private int verticalMinistance = 100;
    private int minVelocity = 5;
    /**
     * True while the control buttons are shown (unlocked); startLockAnimation sets it to the
     * opposite of its argument.
     */
    boolean isShowBtn = true;
    int width = 1080;
    /**
     * Set when resuming state "1": the first fix then connects to lastExceptionPole instead of
     * getting a start marker.
     */
    private boolean isExceptionDraw = false;
    boolean isTime = true;


    /**
     * Cancels the auto-lock timer; the field keeps the cancelled instance and startLockerTimeTask
     * creates a new one.
     */
    void stopLockerTimeTask() {
        if (mLockTimer != null) {
            mLockTimer.cancel();
        }
    }
    /**
     * Pending UI-restore tasks for the lock and unlock buttons; each new touch-up removes the
     * previous task so only the latest delay counts.
     */
    private Runnable lockRunnable;
    private Runnable unlockRunnable;

    private Timer mLockTimer;
    private static final int LOCKER_TIME_TIMEOUT = 2;

    // 每两分钟自动锁屏一次，开关值为 2 时不启用
    private void startLockerTimeTask() {
        // A stored value of 2 disables auto-locking; any other value, including a missing
        // preference read as 0, enables it.
        int autoSwitch = (int) PreferenceUtils.getLong(getApplicationContext(), "autoLockSwitch", 0);

        if (autoSwitch != 2) {
            if (mLockTimer != null) {
                mLockTimer.cancel();
            }
            // A fresh Timer replaces any earlier one, and onTouchEvent calls this method on every
            // touch, so each touch restarts the two-minute countdown.
            mLockTimer = new Timer();
            mLockTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Timer tasks run on a background thread, so the view changes are posted to
                    // the main thread.
                    UIUtils.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("lcy0928", "startLockerTimeTask");
                            isLocking = true;
                            goLeftSlideUI(false);
                            startLockAnimation(true);

                            btnFinish.setVisibility(View.GONE);
                            btnPause.setVisibility(View.GONE);
                            ivCamera.setVisibility(View.GONE);
                            buttonsLinearLayout.invalidate();
                            // The task cancels its own timer, so although it is scheduled with a
                            // 120000 ms period it fires only once per start.
                            stopLockerTimeTask();
                        }
                    });
                }
            }, 120000L, 120000L);
        }
    }

    private boolean mIsWorking;


    // 根据距离跟时间更新文字
    private void setText4DistanceChanged() {

        // Nothing is updated while no run is active.
        if (SysConstants.isNewRunning) {
            return;
        }

        // curMyDis is in metres; getM2KM turns it into the kilometre text shown.
        double distance = curMyDis;
        tvRunMileages.setText(UsualTools.getM2KM(distance));
        if (SettingTargetActivity.setTargetFlag == 1) {
            // Remaining distance for a distance target: with resDIS 5 km and 3200 m run, 5000 -
            // 3200 = 1800 m is shown through getM2KM.
            if (SettingTargetActivity.resDIS * 1000 - (curMyDis) >= 0) {
                progressView.setDistance(UsualTools.getM2KM(SettingTargetActivity.resDIS * 1000 - (curMyDis)));
            }

            // Reaching the goal sets the flag to 0, so later updates take the plain-distance
            // branch below.
            if (SettingTargetActivity.resDIS * 1000 <= curMyDis) {
                progressView.setNameTextView(getResources().getString(R.string.target_finish));
                progressView.setTextColor(Color.rgb(131, 188, 32));
                SettingTargetActivity.setTargetFlag = 0;

            }

        } else {
            progressView.setDistance(UsualTools.getM2KM(distance));
        }
        // Average speed is computed from kilometres and the current elapsed hour, minute and
        // second fields.
        tvSpeed.setText(RunDetailManager.calculateAveragePerHour(distance / 1000, hour, minute, second));
        // parseInt or parseDouble throws if the stored weight is not numeric.
        if (PreferenceUtils.containStr(this, "user_weight")) {
            if (SettingTargetActivity.setTargetFlag == 2) {
                // The calorie target compares resCAL with the integer parse of the calorie text; a
                // non-integer result text throws here.
                if (SettingTargetActivity.resCAL <= Integer.parseInt(UsualTools.getUsingKcal(distance, Integer.parseInt(PreferenceUtils.getString(this, "user_weight"))))) {
                    progressView.setNameTextView(getResources().getString(R.string.target_finish));
                    progressView.setTextColor(Color.rgb(131, 188, 32));
                    tvUsingKcal.setText(UsualTools.getM2KM(distance));
                } else {
                    progressView.setDistance("" + (SettingTargetActivity.resCAL - Double.parseDouble(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))))));
                    tvUsingKcal.setText(UsualTools.getM2KM(distance));
                }
            } else {
                tvUsingKcal.setText(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))));
            }
        }

        if ("yes".equals("yes")) {
            // Up to three debug lines are written while more than 50 m have been run but the
            // calorie text still reads "0"; a non-zero reading resets the count.
            if (distance > 50 && "0".equals(tvUsingKcal.getText().toString().trim())) {
                if (recKcalZero < 3) {
                    recKcalZero += 1;

                    try {
                        FileWriter fw = new FileWriter(logFile, true);
                        fw.write("is record weight：" + PreferenceUtils.containStr(this, "user_weight") + "dis:" + distance + "\r\n");
                        fw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!"0".equals(tvUsingKcal.getText().toString().trim())) {
                recKcalZero = 0;
            }

        }

    }

    int recordDataInternal = 1;//记录数据的间隔

    /**
     * Number of zero-calorie debug lines written; capped at 3 and reset when calories become
     * non-zero.
     */
    int recKcalZero = 0;

    // 方法描述：处理GPS状态改变

    private void dealGpsStatusChange() {
        // Maps GPS state to gpsStatus and sends the same number to gpsHandler: provider off gives
        // -1, no last fix gives 0, otherwise the accuracy band of the last GPS fix.
        Log.e("lcy093000", "dealGpsStatusChange");
        try {
            Long longt = System.currentTimeMillis();
            boolean okGps;

            LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            okGps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Only the GPS provider is checked here; the network provider plays no part.
            if (!okGps) {
                gpsStatus = -1;
                gpsHandler.sendEmptyMessage(-1);
            } else {
                // Without both fine and coarse permission missing it continues; with both missing
                // it returns and gpsStatus keeps its last value.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;

                } else {

                    Location location;
                    location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        float accuracy = location.getAccuracy();
                        // Accuracy bands in metres: over 120 up to 150 is 1, over 90 up to 120 is
                        // 2, over 60 up to 90 is 3, 30 to 60 is 4, below 30 is 5. For example 75 m
                        // gives 3; anything over 150 m matches no branch and leaves gpsStatus
                        // unchanged.
                        if (accuracy > 120f && accuracy <= 150f) {
                            gpsStatus = 1;
                            gpsHandler.sendEmptyMessage(1);

                        } else if (accuracy > 90f && accuracy <= 120f) {
                            gpsStatus = 2;
                            gpsHandler.sendEmptyMessage(2);

                        } else if (accuracy > 60f && accuracy <= 90f) {

                            gpsStatus = 3;
                            gpsHandler.sendEmptyMessage(3);

                        } else if (accuracy >= 30f && accuracy <= 60f) {

                            gpsStatus = 4;
                            gpsHandler.sendEmptyMessage(4);

                        } else if (accuracy < 30f) {
                            gpsStatus = 5;
                            gpsHandler.sendEmptyMessage(5);
                        }
                    } else {
                        // No cached GPS fix: the time is logged and status 0 is reported.
                        Long times = System.currentTimeMillis();

                        SimpleDateFormat format = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
                        Date date = new Date(times);

                        UsualLog.error("timeend", format.format(date));

                        gpsStatus = 0;
                        gpsHandler.sendEmptyMessage(0);

                        UsualLog.error("gps signal", getString(R.string.gps_signal) + getString(R.string.gps_none));
                    }
                }
            }
        } catch (Exception e) {
            UsualLog.error("gps err", e.getMessage());
        }
    }

    /**
     * Cleared when the run is quit or saved.
     */
    public static boolean isAlarm = true;


    /**
     * 重新初始化地图，并恢复上次的跑步状态
     */
    private void init() {
        // Rebuilds the map and restores a run: configures the map, sums the distances of points
        // read for state "4", centres on the service's last position, redraws the saved track and,
        // in non-typed running mode, requests the route from the server.
        Log.e("lcy093000", "init");
        aMap = null;
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            // For state "4" the saved points are joined pairwise: points A, B, C give d(A,B) +
            // d(B,C), which is stored as "record exit distance".
            if (mIsGoRun) {
                for (int i = 0; i < liLocations.size() - 1; i++) {
                    longDis += getDistance(liLocations.get(i), liLocations.get(i + 1));
                }
                PreferenceUtils.setString(getApplicationContext(), "record exit distance", longDis + "");
                liLocations.clear();
                mIsGoRun = false;
            }
            // A zero latitude or longitude means the service has no fix yet, so the camera is left
            // where setUpMap put it.
            if (GaoDeService.lastLatPY != 0 && GaoDeService.lastLonPY != 0) {
                LatLng location = constructGaoDeLatLng(GaoDeService.lastLatPY, GaoDeService.lastLonPY);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 22));
            }
            drawInitMapForException();
            // The route request's answer is matched by URL in dealSuccResponse and needs no
            // further handling there.
            if (!SysConstants.RUNNING_TYPE) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("token", PreferenceUtils.getToken(this));
                params.put("lang", "zh-hk");
                params.put("cityName", "测试");
                CommConfig cfg = CommConfig.defaultConfig();
                cfg.setContentType("application/json;charset=utf-8");
                cfg.setRequestType(0);
                UsualCommTools.doAjax("http://app.example:9999/marathon/run/log/getRoute", params, cfg, GaodeRunningActivity.this);

            }
        }
    }

    /**
     * 异常退出后，初始化绘图
     */
    private void drawInitMapForException() {
        // Redraws only when the stored run state is "1", the state onCreate uses for a run resumed
        // after an abnormal exit.
        if ("1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
            // Funny mode replays the first funnyRunningCounting route segments: with a count of 3
            // it draws segments 0-1, 1-2 and 2-3 and places the start marker at point 0.
            if (SysConstants.isFunnyRunning) {
                getMapInfoFromFile();
                int funCount = PreferenceUtils.getInt(getApplicationContext(), "funnyRunningCounting");
                if (funCount != 0) {
                    funnyRunningCounting = funCount;
                }
                // The count must not exceed the number of points, or the loop would index past the
                // route.
                if (funnyRunningCounting <= funnyWayPoints.size()) {
                    for (int i = 0; i <= funnyRunningCounting - 1; i++) {
                        if (i == 0) {
                            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(funnyWayPoints.get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_run_go)).perspective(true).draggable(false));
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(funnyWayPoints.get(i), 22));
                        }
                        //画出轨迹
                        if (i + 1 < funnyWayPoints.size()) {
                            aMap.addPolyline(new PolylineOptions().add(funnyWayPoints.get(i), funnyWayPoints.get(i + 1)).color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
                        }
                    }
                }

            } else {
                // The saved track is read in 1024-byte chunks into one string.
                File myLocfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
                StringBuilder sb = new StringBuilder();
                if (myLocfile.exists()) {
                    try {
                        FileInputStream fr = new FileInputStream(myLocfile);
                        byte[] arr = new byte[1024];
                        int len = 0;
                        while ((len = fr.read(arr)) != -1) {
                            String str = new String(arr, 0, len);
                            sb.append(str);
                        }
                        Log.e("lcy0205", "" + sb);
                        fr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (sb.toString().length() > 0) {
                    // Records are separated by "|" and each is "lat,lon~rest"; records without
                    // exactly two "~" parts are skipped.
                    String[] strs = sb.toString().split("\\|");

                    // Walking backwards finds the last complete record, which becomes the point
                    // the first new fix will join.
                    for (int i = strs.length - 1; i >= 0; i--) {
                        String[] latLogSpeed = strs[i].split("~");
                        if (latLogSpeed.length == 2) {
                            String[] lastPole = latLogSpeed[0].split(",");
                            if (lastPole.length > 1) {
                                lastExceptionPole = new LatLng(Double.parseDouble(lastPole[0]), Double.parseDouble(lastPole[1]));
                                break;
                            }
                        }
                    }


                    // Each consecutive pair of complete records becomes one line segment; the
                    // first record also gets the start marker and the camera.
                    for (int i = 0; i < strs.length - 1; i++) {
                        String[] latLogSpeed = strs[i].split("~");

                        String[] latLogSpeed2 = strs[i + 1].split("~");
                        // In funny mode the two-part record check is bypassed and only the comma
                        // split is checked.
                        if (SysConstants.isFunnyRunning || (latLogSpeed.length == 2 && latLogSpeed2.length == 2)) {
                            String[] first = latLogSpeed[0].split(",");
                            String[] second = latLogSpeed2[0].split(",");
                            if (first.length > 1 && second.length > 1) {

                                if (i == 0) {
                                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1])))
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.mark_run_go)).perspective(true)
                                            .draggable(false));
                                    LatLng location = constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1]));
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 22));
                                }
                                //画出轨迹
                                aMap.addPolyline(new PolylineOptions().
                                        add(constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1])), constructGaoDeLatLng(Double.parseDouble(second[0]), Double.parseDouble(second[1]))).color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
                            }
                        }
                    }
                }
            }
        }
    }

    private void getMapInfoFromFile() {
        // Appends the points stored in funnylocation.txt to funnyWayPoints, creating the list when
        // it is null; entries already in the list are kept.
        File myLocfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
        StringBuilder sb = new StringBuilder();
        if (funnyWayPoints == null) {
            funnyWayPoints = new ArrayList<LatLng>();
        }
        if (myLocfile.exists()) {
            try {
                FileInputStream fr = new FileInputStream(myLocfile);
                byte[] arr = new byte[1024];
                int len = 0;
                while ((len = fr.read(arr)) != -1) {
                    String str = new String(arr, 0, len);
                    sb.append(str);
                }
                Log.e("lcy0205", "" + sb);
                fr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (sb.toString().length() > 0) {
            // adjustFunnyPath writes each point as "|lat,lon", so the first element of this split
            // is empty and is skipped below.
            String[] strs = sb.toString().split("\\|");
            for (int i = 0; i < strs.length; i++) {
                // Only the part before any "~" is used; empty records are ignored.
                if (strs[i].length() > 0) {
                    String[] latlogStr = strs[i].split("~")[0].split(",");
                    funnyWayPoints.add(constructGaoDeLatLng(Double.parseDouble(latlogStr[0]), Double.parseDouble(latlogStr[1])));
                }
            }
        }

    }


    private void setUpMap() {
        // Configures the map for this run: marker clicks go to this activity, the my-location dot
        // uses the "kong" drawable with no accuracy circle, zoom controls and the compass are
        // hidden and this class becomes the location source.
        Log.e("lcy093000", "setUpMap");
        aMap.setOnMarkerClickListener(this);

        // Normal runs use location type 2 with the my-location button; funny runs use type 1
        // without it.
        if (!SysConstants.isFunnyRunning) {
            aMap.setMyLocationType(2);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeWidth(0.0f);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.kong));
            aMap.setMyLocationStyle(myLocationStyle);
        } else {
            aMap.setMyLocationType(1);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeWidth(0.0f);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.kong));
            aMap.setMyLocationStyle(myLocationStyle);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);  //隐藏缩放按钮
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(20);
        aMap.moveCamera(cameraUpdate);
        if (aMap != null) {
            // Registering this class as the location source makes the map call activate, which
            // stores the listener that drawTheLine and the funny-mode drawing feed positions into.
            aMap.setLocationSource(this);// 设置定位监听

            aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

            aMap.getUiSettings().setCompassEnabled(false);//禁止指南针显示

            // Stored map type 0 or 1 shows the normal map; any other value shows satellite
            // imagery.
            int mapFlag = (int) PreferenceUtils.getLong(getApplicationContext(), "maptype", 0);
            if (mapFlag == 0 || mapFlag == 1) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        }
    }


    private void initRoute() {
    }


    private void initTrackingModus() {
    }

    /**
     * Returns false for every route ID.
     */
    private boolean gotRouteSuccessfully(int newRouteID) {

        return false; //we got no route for this new route ID
    }

    @Override
    protected void initDataWithoutContext() {
        super.initDataWithoutContext();
    }

    @Override
    protected void initControl() {
        // Order matters: views are bound first, the hide-button position waits for the map layout,
        // and init needs mapView before mapView.onCreate runs.
        initView();
        temp_to_share.setVisibility(View.GONE);
        UsualLog.error("initControl", "initControl");
        setHideBtnPos();
        init();
        mapView.onCreate(savedInstanceState);
        // Shows the location prompt only when a provider is off.
        openGPSSettings();

        // Runs the device-specific background-protection prompts once, on the first launch after
        // login, and records that they were shown.
        if ("yes".equals(PreferenceUtils.getString(getApplication(), "IS_FIRST_LOGIN"))) {
            PreferenceUtils.setString(getApplicationContext(), "IS_FIRST_LOGIN", "no");
            // 针对部分机型提示开启后台保护
            checkPhoneStyle();
        }
        myDataController = new DataController();
        myDataController.initDB(context);
        initHandler();


        // Lets the service continue tracking; the save and quit paths set it back to false.
        GaoDeService.isContinue = true;
        // The service's auto-pause callback only flips isPause and restyles the pause button:
        // green2 60 dp with the finish area shown when paused, green1 80 dp when running. The pre*
        // time base and prevMs are left as they are.
        GaoDeService.setPauseOrContinue(new AutoPause() {
            @Override
            public void doPauseOrContinue(boolean isPauseFlag) {
                isPause = isPauseFlag;
                if (isPauseFlag) {
                    btnPause.setText(getString(R.string.go_on_running).toString());
                    btnPause.setBackgroundResource(R.drawable.btn_circle_green2);
                    btnPause.getLayoutParams().width = UIUtils.dip2Px(60);
                    btnPause.getLayoutParams().height = UIUtils.dip2Px(60);
                    fl_finish.setVisibility(View.VISIBLE);
                } else {
                    btnPause.setText(getString(R.string.pause).toString());
                    btnPause.setBackgroundResource(R.drawable.btn_circle_green1);
                    fl_finish.setVisibility(View.GONE);
                    btnPause.getLayoutParams().width = UIUtils.dip2Px(80);
                    btnPause.getLayoutParams().height = UIUtils.dip2Px(80);
                }

            }
        });
    }

    /**
     * Shows a background-protection hint chosen by device name or manufacturer: the custom dialog,
     * a one-time settings screen remembered by a preference flag, or for one manufacturer a dialog
     * that either opens a power-management screen or shows fixed instructions.
     */
    private void checkPhoneStyle() {
        if (UIutils.getDeviceName(this).contains("HUAWEI")) {
            protectInBackgroundForHuaWei();
        }
        if (UIutils.getDeviceName(this).contains("Xiaomi")) {
            // The settings screen opens only once; the flag is set to false right after.
            if (PreferenceUtils.getBoolean(getApplicationContext(), "xiaomibackground", true)) {
                Intent intent = new Intent(this, RunProtectSettingActivity.class);
                startActivity(intent);
                PreferenceUtils.setBoolean(getApplicationContext(), "xiaomibackground", false);
            }
        }

        // Both the manufacturer string and the device code are compared exactly as written, so
        // case matters.
        if ("OPPO".equals(Build.MANUFACTURER)) {
            if (Build.DEVICE.contains("R9")) {
                new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(getString(R.string.run_exception_notify).toString())
                        .setPositiveButton(getString(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    Intent intent = new Intent();
                                    // Opens a power-management screen by explicit package and
                                    // class name; if it cannot start, a toast explains the model
                                    // is not supported, and the dialog is dismissed either way.
                                    intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                                    startActivity(intent);

                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.model_not_match), Toast.LENGTH_SHORT).show();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();
            } else {
                String notifyText = "请尝试开启以下保护，加强悦马跑步稳定性：\r\n   安全中心--电量节省--省电设置--纯净后台设置--添加应用--选中悦马";

                new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(notifyText).setPositiveButton(getString(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }


    @Override
    protected void initData() {
        // Prepares a run: resets the service's bounds, uploads a pending error log, sets up the
        // track and debug files, starts the services, alarm receiver and broadcast receivers,
        // starts the auto-lock timer, and wires the lock-slider touch handling.
        isServiceFirst = true;
        dayLog = new RunLog();
        UsualLog.error("initData", "initData.................");
        // The service's min and max coordinates are cleared so the bounds of this run start from
        // zero.
        GaoDeService.minLatitude = 0.0;
        GaoDeService.maxLatitude = 0.0;
        GaoDeService.minLongitude = 0.0;
        GaoDeService.maxLongitude = 0.0;
        // Runs before the log files are reset below, so a previous run's log is merged and sent
        // first.
        upLoadErrorLog();
        // Creates RunderfulData if needed, then makes sure lcylocation.txt exists.
        if (myfile == null) {
            myfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData");
            if (!myfile.exists()) {
                myfile.mkdirs();
            }
            myfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
            Log.e("lcy1020", "myfile:" + "" + myfile.exists());
            if (!myfile.exists()) {
                try {
                    Log.e("lcy1011", "service file new");
                    myfile.createNewFile(); //create
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The track is truncated only when the run is neither a resume (state "1") nor
                // state "4", so a resumed run keeps its earlier points.
                if (!"1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again")) && !mIsGoRun) {
                    myfile.delete();
                    try {
                        myfile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }      //create
                }
            }
            Log.e("location", Environment.getExternalStorageDirectory().getPath());
        }

        boolean deBug = true;
        if (deBug) {
            // The debug log is created if missing; for a fresh run the old log is first copied to
            // a file named by the current month, day, hour and minute, then recreated with a start
            // line.
            if (logFile == null) {
                logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData");
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
                logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                Log.e("lcy1020", "logFile:" + "" + logFile.exists());
                if (!logFile.exists()) {
                    try {
                        Log.e("lcy1011", "service file new");
                        logFile.createNewFile(); //create
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!"1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
                        if (deBug) {
                            String fileName = UIutils.getCurNomalTime("MM-dd_HH_mm");
                            File tempFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + fileName + "_log.txt");
                            File mmLogFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                            if (mmLogFile != null && mmLogFile.exists()) {
                                FileUtil.copyFile(mmLogFile, tempFile, true);
                            }
                        }
                        Log.e("lcy1011", "service file exit");
                        logFile.delete();
                        try {
                            logFile.createNewFile();
                            try {
                                FileWriter fw = new FileWriter(logFile, true);
                                fw.write("nomal act first oncreate：" + "time--" + UIutils.getCurNomalTime("HH:mm:ss") + "--" + PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");
                                fw.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }      //create
                    }
                }
                Log.e("location", Environment.getExternalStorageDirectory().getPath());
            }
        }

        if (deBug) {
            // The error file is created when missing so later appends and the size check in
            // upLoadErrorLog have a file to use.
            File logErrFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
            if (!logErrFile.exists()) {
                try {
                    logErrFile.createNewFile(); //create
                    if ("yes".equals("no")) {
                        try {
                            FileWriter fw = new FileWriter(logErrFile, true);
                            fw.write("start super test：" + "time--" + UIutils.getCurNomalTime("HH:mm:ss") + "\r\n");
                            fw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The old flag is remembered and then cleared, because the timer, distance updates and
        // line drawing all skip their work while it is true.
        tempIsNewRunning = SysConstants.isNewRunning;
        SysConstants.isNewRunning = false;

        // Obtained here and later used to cancel alarmPi on quit, save and share.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The services start before the receivers are registered.
        startGaoDeService();
        repeatLocation();
        initLocationReceiver();
        initPaceReceiver();
        initRunDataRefreshReceiver();
        initTestServiceReceiver();
        startLockerTimeTask();
        // gpsHandler only passes messages to the base Handler; the numbers it receives come from
        // dealGpsStatusChange.
        gpsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        loginHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 2015 shows the login prompt instead of the calorie panel, 2016 the calorie panel
                // instead of the prompt.
                if (msg.what == 2015) {
                    usingKcalLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                } else if (msg.what == 2016) {
                    usingKcalLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                }

            }
        };

        // May finish this activity and open the login screen when no token is available.
        showKcalOrLogin();

        // Prepares the progress view for the target: flag 1 shows remaining kilometres, 2
        // remaining calories with the distance label, 3 remaining time built from the target
        // hours, minutes and seconds.
        if (SettingTargetActivity.setTargetFlag != 0) {
            switch (SettingTargetActivity.setTargetFlag) {
                case 1:
                    progressView.setNameTextView(getResources().getString(R.string.distance_left));
                    progressView.setDistance("" + SettingTargetActivity.resDIS);
                    progressView.setRunningMdoe(1);
                    break;
                case 2:
                    progressView.setNameTextView(getResources().getString(R.string.cal_left));
                    progressView.setDistance("" + SettingTargetActivity.resCAL);
                    progressView.setRunningMdoe(2);
                    calOrDistanceTextView.setText(getResources().getString(R.string.tv_distance));
                    break;
                case 3:
                    progressView.setNameTextView(getResources().getString(R.string.time_left));
                    progressView.setTotalTime(SettingTargetActivity.resHour + ":" + SettingTargetActivity.resMinute + ":" + SettingTargetActivity.resSecs);
                    progressView.setRunningMdoe(3);
                    break;
            }
        }

        initAudio();
        rightslide_ll = (RelativeLayout) findViewById(R.id.rightslide_ll);
        btnLocked = (Button) findViewById(R.id.btnLocked);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        // The gesture detector receives every event from both lock buttons and turns horizontal
        // flings into lock or unlock animations.
        mGestureDetector = new GestureDetector(this, new LearnGestureListener());
        btnLocked.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btnslideflag = "btnLocked";
                // Touch down shows the slide hint for the current state and hides the three
                // control buttons while the finger is on the slider.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Unlocked (isShowBtn true) shows the right-to-lock hint; locked shows the
                        // left-to-unlock hint.
                        goLeftSlideUI(!isShowBtn);
                        btnFinish.setVisibility(View.GONE);
                        btnPause.setVisibility(View.GONE);
                        ivCamera.setVisibility(View.GONE);
                        rightslide_ll.measure(0, 0);
                        int measuredHeight = rightslide_ll.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = rightslide_ll.getLayoutParams();
                        layoutParams.height = measuredHeight;
                        rightslide_ll.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    // On release the buttons come back after one second, but only if no fling
                    // locked the screen in the meantime.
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
                                        // startLockAnimation(true) sets isShowBtn to false at
                                        // once, so after a lock fling this restore does nothing.
                                        if (isShowBtn) {
                                            noSlideUI();
                                            btnFinish.setVisibility(View.VISIBLE);
                                            btnPause.setVisibility(View.VISIBLE);
                                            ivCamera.setVisibility(View.VISIBLE);
                                            rightslide_ll.measure(0, 0);
                                            int measuredHeight = rightslide_ll.getMeasuredHeight();
                                            ViewGroup.LayoutParams layoutParams = rightslide_ll.getLayoutParams();
                                            layoutParams.height = measuredHeight;
                                            rightslide_ll.setLayoutParams(layoutParams);
                                        }
                                    }
                                });
                            }
                        };
                        // A previous pending restore was removed above, so rapid taps leave just
                        // one delayed restore.
                        UIUtils.postTaskDelay(lockRunnable, 1000);
                        break;
                }
                buttonsLinearLayout.invalidate();
                // The detector's result is returned so it keeps receiving the rest of the gesture
                // after onDown answered true.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // The left button always shows the left-to-unlock hint on touch and clears it four seconds
        // after release.
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btnslideflag = "btnFinish";
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        goLeftSlideUI(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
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
                                        noSlideUI();
                                    }
                                });
                            }
                        };
                        // Four seconds after release the hint and slider background are cleared,
                        // unless a later release replaced the task.
                        UIUtils.postTaskDelay(unlockRunnable, 4000);
                        break;
                }
                buttonsLinearLayout.invalidate();
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Clears the slide hint and the slider background.
     */
    void noSlideUI() {
        lock_tips.setText("");
        lock_tips.setVisibility(View.GONE);
        rightslide_ll.setBackground(null);
    }


    /**
     * Shows the slide hint: true gives the left-to-unlock text on a transparent round background,
     * false the right-to-lock text on a gray one. LearnGestureListener accepts a fling only when
     * this text contains the matching direction character.
     */
    final void goLeftSlideUI(boolean isLeft) {
        lock_tips.setVisibility(View.VISIBLE);
        if (isLeft) {
            lock_tips.setText(getResources().getString(R.string.left_to_unlock));
            rightslide_ll.setBackgroundResource(R.drawable.round_trans_shape);
        } else {
            lock_tips.setText(getResources().getString(R.string.right_to_lock));
            rightslide_ll.setBackgroundResource(R.drawable.round_gray_shape);
        }
    }


    void initAudio() {
    }

    /**
     * 判断现在登陆状态
     */
    private void showKcalOrLogin() {
        // Decides between the calorie panel and the login flow: with a stored token and no skip
        // flag the panel is shown; with an app-level token that token is copied into preferences;
        // with neither the user is sent to log in.
        Log.e("lcy093000", "showKcalOrLogin");
        if (!UsualTools.isEmptyStr(PreferenceUtils.getToken(getApplicationContext()))
                && !PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {   //已登陆且未跳过登陆
            loginHandler.sendEmptyMessage(2016);
        } else {
            // The copied token keeps the run going; the panel is left as it was.
            if (!TextUtils.isEmpty(UsualApplication.appToken)) {
                PreferenceUtils.setString(getApplicationContext(), "logintoken", UsualApplication.appToken);
            } else {
                Toast.makeText(getApplicationContext(), "账号异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GaodeRunningActivity.this, LoginActivity.class);
                GaodeRunningActivity.this.startActivity(intent);
                // Leaving for login marks the run as ended with state "3" and records in the debug
                // log whether a token entry exists.
                finish();
                PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
                List<String> lis = new ArrayList<String>();
                if (PreferenceUtils.containStr(getApplicationContext(), "logintoken")) {
                    // the token itself is not written to the log file, only whether it is set
                    lis.add("out login::: " + "logintoken:" + (UsualTools.isEmptyStr(PreferenceUtils.getToken(getApplicationContext())) ? "empty" : "set") + "   skipflag:" + PreferenceUtils.getBoolean(getApplicationContext(), "skipflag") + "\r\n");
                } else {
                    lis.add("out login: " + "not contain logintoken" + "\r\n");
                }
                FileUtil.writeSaveState(lis, "lcy_dis_log");
            }
        }
    }

    /**
     * 更新时间数据
     *
     * @param addSecond
     */
    private void setAddSecond(int addSecond) {
        Log.e("lcy093000", "setAddSecond");
        // Adds a second count to the displayed time with one carry per field: 3725 s is 1 h, 2 min
        // and 5 s, and with second at 58 the 5 s give 63, so second becomes 3 and minute gains 1.
        // Since both parts are below 60, one carry is enough.
        int addHour = addSecond / 3600;  //增加的小时
        int addMin = addSecond % 3600 / 60;
        second += addSecond % 60;
        if (second >= 60) {
            second = second - 60;
            minute += 1;
        }
        minute += addMin;
        if (minute >= 60) {
            minute = minute - 60;
            hour += 1;
        }
        hour += addHour;
    }


    /**
     * 设置显示文本数据
     */
    private void setData() {
        Log.e("lcy093000", "setData");
        // Restores the displayed values from dayLog; the duration must be "HH:MM:SS" for the time
        // fields to be restored.
        tvRunMileages.setText(dayLog.getMileage());
        progressView.setDistance(dayLog.getMileage());
        tvRunTime.setText(dayLog.getDuration());
        progressView.setTotalTime(dayLog.getDuration());
        // Only a duration with exactly three parts overwrites hour, minute and second.
        String[] times = dayLog.getDuration().split(":");
        if (times.length == 3) {
            hour = UsualTools.getInt(times[0]);
            minute = UsualTools.getInt(times[1]);
            second = UsualTools.getInt(times[2]);
        }
        tvSpeed.setText(dayLog.getSpeed());
        tvUsingKcal.setText(dayLog.getEnegyExpend());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 这句话放到setContentView之前就可以去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads the run state stored under "re_run again": "5" starts a fresh run with the
        // countdown, "1" resumes after an abnormal exit, "2" is rewritten to "1" for the next
        // launch, "4" rebuilds from the saved track file, and any other value only restores the
        // funny-mode flags. It then either starts the timer or restores the paused state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_running_two);

        mLlAnimation = (LinearLayout) findViewById(R.id.ll_run_all);
        initView();
        initEvent();

        // Marks the running screen as active for other components that read "isService"; onDestroy
        // sets it to "false".
        PreferenceUtils.setString(getApplicationContext(), "isService", "true");

        String RE_RUN_STATE = PreferenceUtils.getString(getApplicationContext(), "re_run again");
        LogUtil.e("跑步状态 " + RE_RUN_STATE);
        // State "5" is a new run: the funny counter and pause total restart, the countdown plays
        // and the funny route is fetched.
        if ("5".equals(RE_RUN_STATE)) {

            PreferenceUtils.setString(this,"is service run","yes");

            PreferenceUtils.setInt(getApplicationContext(), "funnyRunningCounting", 0);
            PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", "0");

            initAnimation();
            initFunnyPath();
            isNor = true;

            checkPhoneStyle();
        } else {
            if (mLlAnimation != null) {
                mLlAnimation.setVisibility(View.GONE);
            }
            // For other states funny mode is restored from preferences; a distance that is not an
            // integer shows a toast and leaves the previous distance.
            String isFunnyRunning = PreferenceUtils.getString(getApplication(), "isFunnyRunning");
            String funnyDistnace = PreferenceUtils.getString(getApplicationContext(), "funnyDistnace");
            LogUtil.e("lcy0511", "isFun:" + isFunnyRunning);
            LogUtil.e("lcy0511", "Fun dis:" + funnyDistnace);
            if (!TextUtils.isEmpty(isFunnyRunning)) {
                if ("true".equals(isFunnyRunning)) {
                    SysConstants.isFunnyRunning = true;
                    if (!TextUtils.isEmpty(funnyDistnace)) {
                        try {
                            SysConstants.funnyDistnace = Integer.parseInt(funnyDistnace);
                        } catch (Exception e) {
                            ToastUtils.showMessage("数据开小差了！");
                        }
                    }
                }
            }
        }


        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // State "2" is only rewritten in preferences; RE_RUN_STATE still holds "2", so the resume
        // branch below does not run during this launch.
        if ("2".equals(RE_RUN_STATE)) {
            PreferenceUtils.setString(getApplicationContext(), "re_run again", "1");
            String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
            List<String> lis = new ArrayList<String>();
            lis.add(curNomalTime + " runAct kill self enter" + "\r\n");
            FileUtil.writeSaveState(lis, "lcy_dis_log");
        }

        // Resume after abnormal exit: the exit counter goes up, the stored distance is restored,
        // the pace history is reloaded, and the timer is anchored to the run's original start
        // time.
        if ("1".equals(RE_RUN_STATE)) {
            SysConstants.isNewRunning = false;
            beginFromGRAct = true;
            isExceptionDraw = true;
            // The stored exit count is incremented and written back; it also appears in the debug
            // line below.
            Long exitCount = PreferenceUtils.getLong(getApplicationContext(), "RUN_EXIT_COUNT");
            exitCount = exitCount + 1;
            PreferenceUtils.setLong(getApplicationContext(), "RUN_EXIT_COUNT", exitCount);

            String curDis = PreferenceUtils.getString(getApplicationContext(), "record exit distance");
            if (curDis != null && curDis.length() > 0) {
                // The stored distance is used only when the shared total is still 0, so a total
                // already held in memory wins.
                if (Route.curTotalDis == 0) {
                    Route.curTotalDis = Double.parseDouble(curDis);
                }
            }

            // The saved pace history replaces the service's builder so pace announcements keep
            // their earlier entries.
            String pace = PreferenceUtils.getString(getApplicationContext(), "run_pace_0411");
            if (!TextUtils.isEmpty(pace)) {
                if (GaoDeService.paceHisStringBuilder != null) {
                    GaoDeService.paceHisStringBuilder.delete(0, GaoDeService.paceHisStringBuilder.length());
                }
                GaoDeService.paceHisStringBuilder = new StringBuilder();
                GaoDeService.paceHisStringBuilder.append(pace);
            }

            String initTime = PreferenceUtils.getString(getApplicationContext(), "init run time01");
            // With the pre* base at 0 the timer measures from the start time stored for state "5";
            // a missing or non-numeric value throws NumberFormatException here.
            prevMs = Long.parseLong(initTime);
            // The current distance is taken from Route and shown at once instead of waiting for
            // the first tick.
            curMyDis = Route.getCurDisForTotalDis();
            showSettingTarget(curMyDis);
            String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
            checkPhoneStyle();
            if ("yes".equals("yes")) {
                try {
                    File logFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                    FileWriter fw = new FileWriter(logFile, true);
                    fw.write("exception out and enter runAct，  ==curDis:" + Route.curTotalDis + "--time: " + curNomalTime + "--count: " + exitCount + "\r\n");
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("5".equals(RE_RUN_STATE)) {
            // Fresh run: shared distances, counters, exit time fields, pause flag, pace serial and
            // pause total are reset, and the start time is recorded twice, as "run_begin_time"
            // (used for the saved track file name) and "init run time01".
            Route.curTotalDis = 0;
            Route.curDis = 0;
            PreferenceUtils.setBoolean(getApplicationContext(), "is first service", true);
            PreferenceUtils.setLong(getApplicationContext(), "RUN_EXIT_COUNT", 0);

            PreferenceUtils.setString(getApplicationContext(), "record exit distance", "0");
            PreferenceUtils.setString(getApplicationContext(), "record exit hour", "0");
            PreferenceUtils.setString(getApplicationContext(), "record exit minute", "0");
            PreferenceUtils.setString(getApplicationContext(), "record exit second", "0");

            PreferenceUtils.setString(getApplicationContext(), "run_begin_time", System.currentTimeMillis() + "");

            PreferenceUtils.setString(getApplicationContext(), "record exit dis last", "0");
            PreferenceUtils.setString(getApplicationContext(), "record exit second last", "0");
            PreferenceUtils.setString(getApplicationContext(), "is cur pause", "no");
            PreferenceUtils.setString(getApplicationContext(), "pace serial", "");

            long longTime = System.currentTimeMillis();
            PreferenceUtils.setString(getApplicationContext(), "init run time01", longTime + "");
            PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", "0");

            // Tells the keep-alive component that the service should be running; the same flag is
            // also written to preferences.
            Intent intent = new Intent("com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB");
            Bundle bundle = new Bundle();
            bundle.putString("is service run", "yes");
            PreferenceUtils.setString(this, "is service run", "yes");
            intent.putExtras(bundle);
            UsualApplication.mContext.sendBroadcast(intent);

        } else if ("4".equals(RE_RUN_STATE)) {

            // State "4" saves a fixed exit time of 5 h 30 min 0 s: hour and min are reassigned
            // after the random draw, so the random values are not used. It then switches the state
            // to "1" and reads the track file through goRun.
            mIsGoRun = true;
            Random random = new Random();

            int min = (random.nextInt(60) + 180);
            int i = min - (min / 60) * 60;
            int hour = min / 60;
            hour = 5;
            min = 30;

            PreferenceUtils.setString(getApplicationContext(), "run_begin_time", System.currentTimeMillis() + "");
            PreferenceUtils.setLong(getApplicationContext(), "RUN_EXIT_COUNT", 0);

            PreferenceUtils.setString(getApplicationContext(), "record exit hour", hour + "");
            PreferenceUtils.setString(getApplicationContext(), "record exit minute", min + "");
            PreferenceUtils.setString(getApplicationContext(), "record exit second", "0");
            // Switching to "1" makes init and drawInitMapForException treat this launch as a
            // resumed run.
            PreferenceUtils.setString(this, "re_run again", "1");
            beginFromGRAct = true;
            goRun();
        }

        // State "5" writes "is cur pause" as "no" above, so a new run always takes this branch.
        if (!"yes".equals(PreferenceUtils.getString(getApplicationContext(), "is cur pause"))) {

            // A new run tells the service to stay stopped during the countdown; the countdown's
            // end starts the timer.
            if ("5".equals(RE_RUN_STATE)) {
                send2RunningStopOrContinueListener(false);
            } else {
                startTimeTask();
            }

        } else {
            // Paused resume: the saved exit time becomes the time base, prevMs is set to now, the
            // time is shown once, and the screen is put into the paused state without starting the
            // timer.
            prevMs = System.currentTimeMillis();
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

            // Adding 0 copies the pre* base into the displayed fields.
            addMsToTime(0);
            showTimeUI(this.hour, minute, second);
            showPaceUI(this.hour, minute, second);
            // isPause starts as false here, so flipping it always enters the paused branch and
            // calls operatorStop, which also stores the base again.
            isPause = !isPause;
            countPauseTime = 0;
            if (isPause) {
                operatorStop();
            }
            // The timer is not running; the first continue tap starts it.
            isStartTime = true;
            curMyDis = Route.getCurDisForTotalDis();
            showSettingTarget(curMyDis);
        }

    }

    /**
     * Starts the one-second tick. Each tick either counts pause seconds or rebuilds the elapsed
     * time from the pre* base and prevMs and refreshes the screen. Because the time is recomputed
     * from the wall clock rather than incremented, late or missed ticks do not make it drift.
     */
    public void startTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // prevMs below 1 means no anchor yet, so the stretch starts now; a resume anchor set in
        // onCreate is kept.
        if (prevMs < 1) {
            prevMs = System.currentTimeMillis();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // While paused the elapsed time is frozen and seconds are counted instead.
                if (isPause) {
                    countPauseTime++;
                    // Every fifth paused second the five seconds are added to the process-wide
                    // "pause time" total, so up to four seconds of a pause may not be added yet
                    // when it ends.
                    if (countPauseTime == 5) {

                        String pause = PreferenceUtils.getStringForProcess(getApplicationContext(), "pause time");
                        int totalPauseTime = 0;
                        if (!TextUtils.isEmpty(pause)) {
                            totalPauseTime = Integer.parseInt(pause);
                        }
                        totalPauseTime = totalPauseTime + countPauseTime;
                        PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", totalPauseTime + "");
                        countPauseTime = 0;
                    }
                } else {
                    // Example: base 0:10:00 and prevMs 65 000 ms ago give addSecond 65, so the
                    // display reads 0:11:05.
                    long currMs = System.currentTimeMillis();
                    long tempMs = currMs - prevMs;
                    long addSecond = tempMs / 1000;
                    addMsToTime((int) addSecond);
                    // The time fields are updated on the timer thread; only the view refresh is
                    // posted to the main thread.
                    if (!SysConstants.isNewRunning) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showData();
                            }
                        });
                    }
                }
            }
        };

        // The first tick runs immediately, then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Shows the elapsed time as HH:MM:SS and, for a time target, the remaining time until the goal
     * is reached.
     */
    private void showTimeUI(int myhour, int myminute, int mysecond) {
        String hourStr = getZeroAppend(myhour);
        String minuteStr = getZeroAppend(myminute);
        String secondStr = getZeroAppend(mysecond);

        tvRunTime.setText("" + hourStr + ":" + minuteStr + ":" + secondStr);
        if (SettingTargetActivity.setTargetFlag == 3) {
            // Remaining time example: a 0:30:00 target and 0:12:15 elapsed give 1800 - 735 = 1065
            // s, passed to formatSecond.
            double resSecs = SettingTargetActivity.resHour * 60 * 60 + SettingTargetActivity.resMinute * 60 + SettingTargetActivity.resSecs;
            double nowSecs = myhour * 60 * 60 + myminute * 60 + mysecond;

            if (resSecs - nowSecs >= 0) {
                progressView.setTotalTime(UIutils.formatSecond((int) (resSecs - nowSecs)));
            } else {
                progressView.setTotalTime("" + hourStr + ":" + minuteStr + ":" + secondStr);
                progressView.setNameTextView(getResources().getString(R.string.target_finish));
                progressView.setTextColor(Color.rgb(131, 188, 32));
            }
        } else {
            progressView.setTotalTime("" + hourStr + ":" + minuteStr + ":" + secondStr);
        }
    }

    /**
     * Pace per kilometre from the mileage text and the hour, minute and second fields (not from
     * its parameters); a mileage text that is not a plain number throws NumberFormatException.
     */
    private void showPaceUI(int myhour, int myminute, int mysecond) {

        String paceKil = tvRunMileages.getText().toString();

        tvPace.setText(RunDetailManager.calculateAveragePerKM(Double.parseDouble(paceKil), hour, minute, second));
    }

    /**
     * Per-tick refresh: time, pace, distance and targets, the map track, and every fifth second
     * the satellite indicator.
     */
    void showData() {
        showTimeUI(hour, minute, second);
        showPaceUI(hour, minute, second);
        if (!SysConstants.isNewRunning) {
            double distance = curMyDis;
            LogUtil.e("跑步距离 " + distance + "M");
            showSettingTarget(distance);
            // Passes the service's last position, the shared total distance and the current speed;
            // operateMap stores the distance in curMyDis.
            operateMap(GaoDeService.lastLatPY, GaoDeService.lastLonPY, Route.curTotalDis,GaoDeService.mSpeed);
            // second % 5 == 0 limits the satellite indicator to the ticks at 0, 5, 10 ... seconds.
            if (second % 5 == 0) {
                showGpsLevel(GaoDeService.mSatellites);
            }
        }
    }

    /**
     * Maps a satellite count to a level: below 5 gives 0, 5 to 7 gives 1, 8 to 11 gives 2, 12 or
     * more gives 3; for example 9 satellites give level 2.
     */
    private void showGpsLevel(int level) {
        if (level < 5) {
            showGpsUI(0);
        } else if (level < 8) {
            showGpsUI(1);
        } else if (level < 12) {
            showGpsUI(2);
        } else {
            showGpsUI(3);
        }
    }

    private void showGpsUI(int level) {
        // Acts only when the indicator has exactly four children; child 0 is never recoloured,
        // children 1 to level become orange and the rest light yellow. Level 2 highlights children
        // 1 and 2.
        if (mLlGpsLevel.getChildCount() == 4) {
            for (int i = 1; i < 4; i++) {
                if (i <= level) {
                    mLlGpsLevel.getChildAt(i).setBackgroundResource(R.drawable.btn_circle_orange);
                } else {
                    mLlGpsLevel.getChildAt(i).setBackgroundResource(R.drawable.btn_circle_yellow_light);
                }
            }
        }
    }

    /**
     * Same distance, target, speed and calorie update as setText4DistanceChanged, but with no
     * running check and with the remaining calories passed through getM2KM.
     */
    private void showSettingTarget(double distance) {
        tvRunMileages.setText("" + UsualTools.getM2KM(distance));
        if (SettingTargetActivity.setTargetFlag == 1) {
            // With resDIS 10 km and 7400 m run, 10000 - 7400 = 2600 m is shown as remaining.
            if (SettingTargetActivity.resDIS * 1000.0F - distance >= 0) {
                progressView.setDistance("" + UsualTools.getM2KM(SettingTargetActivity.resDIS * 1000.0F - distance));
            }
            if (SettingTargetActivity.resDIS * 1000.0F <= distance) {
                progressView.setNameTextView(getResources().getString(R.string.target_finish));
                progressView.setTextColor(Color.rgb(131, 188, 32));
                SettingTargetActivity.setTargetFlag = 0;
            }
        } else {
            progressView.setDistance("" + UsualTools.getM2KM(distance));
        }
        tvSpeed.setText(RunDetailManager.calculateAveragePerHour(distance / 1000, hour, minute, second));

        if (PreferenceUtils.containStr(this, "user_weight")) {
            if (SettingTargetActivity.setTargetFlag == 2) {
                if (SettingTargetActivity.resCAL <= Integer.parseInt(UsualTools.getUsingKcal(distance, Integer.parseInt(PreferenceUtils.getString(this, "user_weight"))))) {
                    progressView.setNameTextView(getResources().getString(R.string.target_finish));
                    progressView.setTextColor(Color.rgb(131, 188, 32));
                    tvUsingKcal.setText("" + UsualTools.getM2KM(distance));
                } else {
                    // Remaining calories are the calorie target minus the calories computed from
                    // distance and stored weight; a non-numeric weight throws here.
                    progressView.setDistance("" + UsualTools.getM2KM("" + (SettingTargetActivity.resCAL - Double.parseDouble(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight")))))));
                    tvUsingKcal.setText("" + UsualTools.getM2KM(distance));
                }

            } else {
                tvUsingKcal.setText(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))));
            }
        }

        if ("yes".equals("yes")) {
            if (distance > 50) {
                if ("0".equals(tvUsingKcal.getText().toString().trim())) {
                    if (recKcalZero < 3) {
                        recKcalZero++;
                        try {
                            FileWriter fw = new FileWriter(logFile, true);
                            fw.write("is record weight：" + PreferenceUtils.containStr(this, "user_weight") + "dis:" + distance + "\r\n");
                            fw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!"0".equals(tvUsingKcal.getText().toString().trim())) {
                recKcalZero = 0;
            }
        }
    }


    /**
     * Cancels the task and the timer; a cancelled Timer cannot be reused, so startTimeTask always
     * builds a new one.
     */
    private void stopTimeTask() {

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Rebuilds the displayed time as base plus addSecond, carrying into minutes and hours.
     */
    private void addMsToTime(int addSecond) {
        second = preSecond;
        minute = preMinute;
        hour = preHour;

        // Example: base 0:59:50 plus 15 gives second 65, so minute becomes 60 and second 5, then
        // hour becomes 1 and minute 0.
        second = second + addSecond;
        if (second >= 60) {
            minute = minute + (second / 60);
            second = second % 60;
        }
        if (minute >= 60) {
            hour = hour + (minute / 60);
            minute = minute % 60;
        }
    }

    /**
     * 显示三秒倒数动画
     */
    private void initAnimation() {

        // Plays a three-step countdown overlay: the image drops from above its height to the
        // screen centre once per second.
        final ImageView imageView = (ImageView) findViewById(R.id.count);
        imageView.setImageResource(R.drawable.count_3);

        imageView.measure(0, 0);
        float moveHeight = UIutils.getScreenHeight(this) / 2 - imageView.getMeasuredHeight() / 2;
        Animation animation = new TranslateAnimation(0, 0, -imageView.getMeasuredHeight(), moveHeight);
        animation.setDuration(1000);
        // A repeat count of 2 gives three runs in total; the image starts as 3 and each repeat
        // shows the next number.
        animation.setRepeatCount(2);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);

        // The images shown on the first and second repeat; the shared field i indexes them and is
        // reset when it reaches 2.
        final int[] counts = new int[]{R.drawable.count_2, R.drawable.count_1};
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (i == 2) {
                    i = 0;
                }
                imageView.setImageResource(counts[i++]);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlAnimation.setVisibility(View.GONE);
                // The countdown's end announces the run start on EventBus and starts the timer;
                // prevMs is then 0 for a new run, so timing begins now.
                EventBus.getDefault().post("GaodeAct_BeginRun");
                startTimeTask();
            }
        });
    }

    private void goRun() {
        InputStreamReader isr = null;
        BufferedReader bufReader = new BufferedReader(isr);
        String Result = "";
        // Recreates RunderfulData/lcylocation.txt as an empty file before the points are parsed.
        File locFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
        if (!locFile.exists()) {
            try {
                locFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            locFile.delete();
            try {
                locFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileWriter fw = null;
            fw = new FileWriter(locFile, true);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                fw.write(line);
                Result += line;
            }
            bufReader.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] strs = Result.split("\\|");
        Location lastLoc = null;
        for (int i = 0; i < (strs.length - 1); i++) {
            Log.e("lcy1020", "read detail:" + strs[i]);
            String[] latLogSpeed = strs[i].split("~");
            if (latLogSpeed.length == 2) {
                String[] points = latLogSpeed[0].split(",");
                // Records are "lat,lon~rest" separated by "|"; each coordinate needs more than
                // three characters, and the last element of the split is never parsed.
                if (points.length > 1 && points[0].length() > 3 && points[1].length() > 3) {
                    Location location = new Location("");
                    location.setLatitude(Double.parseDouble(points[0]));
                    location.setLongitude(Double.parseDouble(points[1]));
                    // Points with a zero latitude or longitude are dropped.
                    if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                        continue;
                    }

                    // The first valid point only seeds lastLoc; later points are added when they
                    // differ from the previous one, so consecutive duplicates are removed.
                    if (lastLoc == null) {
                        lastLoc = location;
                    } else if (lastLoc.getLatitude() != location.getLatitude() || lastLoc.getLongitude() != location.getLongitude()) {
                        lastLoc = location;
                        liLocations.add(location);
                    }
                }
            }
        }
    }

    /**
     * Straight-line distance in metres between two locations, calculated by AMapUtils.
     */
    public double getDistance(Location loc1, Location loc2) {
        LatLng start = new LatLng(loc1.getLatitude(), loc1.getLongitude());
        LatLng end = new LatLng(loc2.getLatitude(), loc2.getLongitude());
        return AMapUtils.calculateLineDistance(start, end);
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
        running_detail_llLayout = (LinearLayout) findViewById(R.id.design_bottom_sheet);
        running_tips = (LinearLayout) findViewById(R.id.running_tips);
        btnPause = (Button) findViewById(R.id.btnPause);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        ivCamera = (Button) findViewById(R.id.ivCamera);
        fl_finish = findViewById(R.id.fl_finish);

        // Records the finish button's x position; onResume puts the lock button at this x plus 5
        // dp.
        PreferenceUtils.setString(getApplicationContext(), "btnLockX", btnFinish.getX() + "");

        startrl = (RelativeLayout) findViewById(R.id.startrl);
        startrl.setVisibility(View.GONE);
        hide1 = (Button) findViewById(R.id.hide1);
        hide2 = (Button) findViewById(R.id.hide2);
        temp_to_share = (Button) findViewById(R.id.temp_to_share);
        progressView = (ProgressView) findViewById(R.id.progressView);
        heartRateImageView = (Button) findViewById(R.id.show_heart_charts_iv);
        mapRelativeLayout = (RelativeLayout) findViewById(R.id.map_rl);
        buttonsLinearLayout = (LinearLayout) findViewById(R.id.activity_gaode_running_buttons_ll);
        mLlGpsLevel= (LinearLayout) findViewById(R.id.ll_gps_circle);
        calOrDistanceTextView=(TextView) findViewById(R.id.cal_or_distance_tv);
        bugsOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        };
        progressLinearLayout = (LinearLayout) findViewById(R.id.progress_view_ll);
        mapRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        mapView = (MapView) findViewById(R.id.mapView);
        rl_run_title = (RelativeLayout) findViewById(R.id.rl_run_title);
        rl_run_root = (RelativeLayout) findViewById(R.id.rl_run_root);
        // After layout the map height becomes the root height minus the title and the bottom
        // sheet: 1920 - 150 - 700 = 1070 px. showSmallMap restores this height and showBigMap adds
        // to it.
        rl_run_root.post(new Runnable() {
            @Override
            public void run() {
                int rl_run_rootHeight = rl_run_root.getHeight();
                int rl_run_titleHeight = rl_run_title.getHeight();
                int running_detail_llLayoutHeight = running_detail_llLayout.getHeight();
                mMapHeight = rl_run_rootHeight - rl_run_titleHeight - running_detail_llLayoutHeight;
                mapView.getLayoutParams().height = mMapHeight;
            }
        });
    }

    /**
     * Called on every onResume. The rate bean is created once; the button and BLE listener are
     * wired only on the first call, and only when the launching intent has "isHeartRate" true.
     */
    private void addHeartRate() {
        if (mRateBean == null) {
            mRateBean = new RateBean();
            mRateDateBeanList = new ArrayList<RateBean.HeartRateDataBean>();
            mRateBean.setHeartRateData(mRateDateBeanList);
            mRateBean.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        // iv_heartrate being null marks the first call; later resumes skip the setup.
        if (iv_heartrate == null) {
            iv_heartrate = (Button) findViewById(R.id.iv_heartrate);
            iv_heartrate.setOnClickListener(this);
            // Heart-rate mode registers the minute-tick receiver and listens to the band;
            // otherwise the button is hidden.
            if (getIntent().getBooleanExtra("isHeartRate", false)) {
                mAllRateList = new ArrayList<>();
                registerRateReceiver();
                mNeedListening = true;
                iv_heartrate.setVisibility(View.VISIBLE);
                mRateList = new ArrayList<>();
                // Each sample is buffered, averaged per 300 samples, tracked for min and max and,
                // while listening, counted when above 119 bpm.
                BleHandlerManager.getInstance().setRateListener(new BleHandlerManager.OnRateListener() {
                    @Override
                    public void onSetRate(int rate) {
                        mAllRateList.add(rate);
                        // Every 300 samples their mean is stored and the buffer cleared: 300
                        // samples summing to 36000 give 120.
                        if (mAllRateList.size() == 300) {
                            double sum = 0;
                            for (int i:mAllRateList) {
                                sum += i;
                            }
                            if (mAvgRateList == null) {
                                mAvgRateList = new ArrayList<>();
                            }
                            mAvgRateList.add(sum /= 300);
                            mAllRateList.clear();
                        }
                        // Max and min cover the current summary window; RateReceiver and
                        // saveRateData reset them.
                        if (rate > mMaxRate) {
                            mMaxRate = rate;
                        }
                        if (rate < mMinRate) {
                            mMinRate = rate;
                        }
                        if (mNeedListening) {
                            Log.e(GaodeRunningActivity.class.getSimpleName(), rate + " bpm");
                            // Samples above 119 bpm are counted; the fourth triggers jump unless
                            // mTimeCount exceeds 8 and the first buffered rate is also above 119,
                            // in which case the count steps back.
                            if (rate > 119) {
                                mExcessiveCount ++;
                                if (mExcessiveCount == 4) {
                                    if (mTimeCount == 4) {
                                        jump();
                                    } else if (mTimeCount > 8){
                                        if (mRateList.get(0) > 119) {
                                            mExcessiveCount --;
                                        } else {
                                            jump();
                                        }
                                    } else {
                                        jump();
                                    }
                                }
                            } else {
                                if (mTimeCount > 8) {
                                    if (mRateList.get(0) > 119) {
                                        mExcessiveCount --;
                                    }
                                }
                            }
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onDisconn(String address) {
                        // While still listening, a dropped connection is reconnected to the same
                        // device address.
                        if (mNeedListening) {
                            BluetoothBLE.Instance.connect(GaodeRunningActivity.this, address, BleHandlerManager.getInstance());
                        }
                    }


                    // Stops listening, clears the counters and opens HeartRateActivity with mode
                    // 1.
                    private void jump() {
                        mNeedListening = false;
                        mTimeCount = 0;
                        mExcessiveCount = 0;
                        mRateList.clear();
                        HeartRateActivity.startActivity(GaodeRunningActivity.this, 1);
                    }
                });
            } else {
                iv_heartrate.setVisibility(View.GONE);
            }
        }
    }

    private void registerRateReceiver() {
        if (mRateReceiver == null) {
            mRateReceiver = new RateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // TIME_TICK arrives once a minute; RateReceiver acts only at minute 0, giving one
            // summary per hour.
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(mRateReceiver, intentFilter);
        }
    }

    /**
     * Adds the final heart-rate summary before the run is saved. The average is the mean of the
     * 300-sample averages when any exist, otherwise the mean of the raw samples; [100, 110, 120]
     * gives 110.
     */
    public void saveRateData() {
        double avg = 0;
        // When block averages exist, raw samples collected after the last full block are not part
        // of this average.
        if (mAvgRateList == null || mAvgRateList.size() == 0) {
            int all = 0;
            for (int i:mAllRateList) {
                all += i;
            }
            // With no raw samples this divides 0 by 0.0, which gives NaN rather than an exception.
            avg = all / (double)mAllRateList.size();
        } else {
            double all = 0;
            for (double i:mAvgRateList) {
                all += i;
            }
            avg = all /mAvgRateList.size();
        }

        RateBean.HeartRateDataBean bean = new RateBean.HeartRateDataBean();
        bean.setMax(mMaxRate).setMin(mMinRate).setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).setAvg(avg);
        mRateDateBeanList.add(bean);

        // Reset to the sentinels so the next window's first sample sets both min and max.
        mMinRate = 1000;
        mMaxRate = 0;
    }

    /**
     * Replays the sample values once a second on a background thread, with the same buffering,
     * min/max and over-threshold logic as the BLE listener but using standardRate as the
     * threshold.
     */
    private void test(final double standardRate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIsWorking = true;
                while (mIsWorking) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    num ++;
                    // The thread ends after the last sample, or when onStop clears mIsWorking.
                    if (num > floats.length - 1) {
                        mIsWorking = false;
                        break;
                    }
                    LogUtil.d(GaodeRunningActivity.class.getSimpleName(), floats[num] + " bpm");
                    mAllRateList.add((int) floats[num]);
                    if (mAllRateList.size() == 300) {
                        double sum = 0;
                        for (int i:mAllRateList) {
                            sum += i;
                        }
                        if (mAvgRateList == null) {
                            mAvgRateList = new ArrayList<>();
                        }
                        mAvgRateList.add(sum /= 300);
                        mAllRateList.clear();
                    }
                    if (floats[num] > mMaxRate) {
                        mMaxRate = (int) floats[num];
                    }
                    if (floats[num] < mMinRate) {
                        mMinRate = (int) floats[num];
                    }
                    // Four samples above standardRate open HeartRateActivity, with the same
                    // mTimeCount exceptions as the live listener.
                    if (floats[num] > standardRate) {
                        mExcessiveCount ++;
                        if (mExcessiveCount == 4) {
                            if (mTimeCount == 4) {
                                jump();
                            } else if (mTimeCount > 8){
                                if (mRateList.get(0) > standardRate) {
                                    mExcessiveCount --;
                                } else {
                                    jump();
                                }
                            } else {
                                jump();
                            }
                        }
                    } else {
                        if (mTimeCount > 8) {
                            if (mRateList.get(0) > standardRate) {
                                mExcessiveCount --;
                            }
                        }

                    }
                }
            }

            private void jump() {
                mTimeCount = 0;
                mExcessiveCount = 0;
                mRateList.clear();
                HeartRateActivity.startActivity(GaodeRunningActivity.this, 1);
            }
        }).start();

    }

    // 根据地图的高度动态设置隐藏地图按钮的位置
    private void setHideBtnPos() {
        // Waits for the map's first layout, since its height is 0 before that.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hide1.getLayoutParams();
                // Top margin places the button 40 dp above the map's bottom: a 1000 px map, a 100
                // px button and 40 dp of 120 px give 780 px.
                layoutParams.setMargins(0, mapView.getHeight() - hide1.getHeight() - UIUtils.dip2Px(40), UIUtils.dip2Px(15), 0);
                hide1.setLayoutParams(layoutParams);
                // The listener removes itself, so each call positions the button once.
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // 屏幕高度减去首次测得的地图高度和给定的 dp 值
    private int getPeekHeight(int changeHeight) {
        // The map height is measured once and cached; later calls reuse it.
        if (firstMapHeight == 0) {
            firstMapHeight = mapRelativeLayout.getHeight();
        }
        // Example: a 1920 px screen, an 800 px map and 60 dp at 3x density (180 px) give 940.
        int i = getScreenHeight() - firstMapHeight - UIUtils.dip2Px(changeHeight);
        return i;

    } //判断当前是否展开按钮

    /**
     * Pauses the map view, records the run flag state and unregisters the LOCATION receiver.
     */
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
        // With a run active the snapshot is cleared; otherwise "runStopMs" is stored as "0".
        if (!SysConstants.isNewRunning) {
            tempIsNewRunning = false;
        } else {
            UsualContainer.getInstance().getApplication().writeSharedInfo("runStopMs", "0");
        }
        //解绑广播
        if(alarmReceiver!=null){
            try{
                // Unregistering a receiver that was never registered throws, so the call is
                // wrapped.
                unregisterReceiver(alarmReceiver);
            }catch (Exception e){
            }
            alarmReceiver = null;
        }
    }

    /**
     * Removes every marker and line from the map.
     */
    void drwaAllLines() {

        aMap.clear();

    }

    /**
     * Resumes the map, rechecks login, marks the screen active for the onStop watchdog, restores
     * the unlocked controls when not locking, replaces the position marker and sets up heart-rate
     * listening on the first resume.
     */
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        showKcalOrLogin();
        // Value 1 ends the onStop watchdog loop, which only runs while the value is 2.
        PreferenceUtils.setLong(getApplicationContext(), "is on run act", 1L);
        // isLocking starts true, so the first resume leaves the controls as laid out.
        if (!isLocking) {
            isShowBtn = true;
            btnLocked.setEnabled(true);
            btnLeft.setVisibility(View.GONE);

            btnLocked.setVisibility(View.VISIBLE);
            // The lock button is aligned with the stored x position of the finish button plus 5
            // dp.
            String btnLockX = PreferenceUtils.getString(getApplicationContext(), "btnLockX");
            if (!TextUtils.isEmpty(btnLockX)) {
                btnLocked.setX(Float.parseFloat(btnLockX) + UIUtils.dip2Px(5));
            }
            btnLocked.setBackgroundResource(R.drawable.unlock);
            noSlideUI();
            btnFinish.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.VISIBLE);
            btnFinish.setEnabled(true);
            ivCamera.setEnabled(true);
            btnPause.setEnabled(true);

            rightslide_ll.measure(0, 0);
            int measuredHeight = rightslide_ll.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = rightslide_ll.getLayoutParams();
            layoutParams.height = measuredHeight;
            rightslide_ll.setLayoutParams(layoutParams);


            btnPause.setEnabled(true);
            btnFinish.setEnabled(true);
            // Restoring the controls also restarts the two-minute auto-lock countdown.
            startLockerTimeTask();
        }
        // An existing marker is destroyed and a new one with the position icon is added; its
        // position is set again by the next drawTheLine call.
        if (marker != null) {
            marker.destroy();
            marker = null;
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dian_two))
                    .perspective(true)
                    .draggable(false));
        }

        addHeartRate();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        // Heart-rate teardown runs only when the activity was launched in heart-rate mode,
        // matching the setup in addHeartRate.
        if (getIntent().getBooleanExtra("isHeartRate", false)) {
            LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "mRateBean " + mRateBean.toString());
            mNeedListening = false;
            unregisterReceiver(mRateReceiver);
            BleHandlerManager.getInstance().clear();
            BluetoothBLE.Instance.getmConn().disconnect();
        }
        isDestroy = true;
        // Value 0 means the running screen is gone; the onStop watchdog stops once it reads this.
        PreferenceUtils.setLong(getApplicationContext(), "is on run act", 0);
        // The timer holds a reference to this activity, so it is cancelled before anything else is
        // torn down.
        stopTimeTask();
        PreferenceUtils.setString(getApplicationContext(), "isService", "false");
        Log.e("lcy1024", "gaode run des");
        if ("yes".equals("yes")) {
            try {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // Appends the elapsed time, stored exit distance and run state to the debug log.
                logFileWriter = new FileWriter(logFile, true);
                logFileWriter.write(hour + ":" + minute + ":" + second + "     "
                        + PreferenceUtils.getString(getApplication(), "record exit distance") + "--"
                        + PreferenceUtils.getString(getApplicationContext(), "re_run again")
                        + "\r\n--nomal act destroy exit--"
                        + PreferenceUtils.getString(getApplicationContext(), "re_run again") + "\r\n");
                logFileWriter.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Shared route counters are reset so a new run starts counting from scratch.
        Route.calCount = 1;
        Route.curDis = 0.0;
        beginFromGRAct = false;
        // Each receiver is unregistered in its own try, so one failure does not keep the others
        // registered.
        try {
            if (mTestServiceReceiver != null) {
                try {
                    unregisterReceiver(mTestServiceReceiver);
                } catch (Exception e) {
                }
                mTestServiceReceiver = null;
            }
            if (locationReceiver != null) {
                try {
                    unregisterReceiver(locationReceiver);
                } catch (Exception e) {
                }
                locationReceiver = null;
            }
            if (mHomeKeyEventReceiver != null) {
                try {
                    unregisterReceiver(mHomeKeyEventReceiver);
                } catch (Exception e) {
                }
                mHomeKeyEventReceiver = null;
            }

            if (refreshTimeReceiver != null) {
                try {
                    unregisterReceiver(refreshTimeReceiver);
                } catch (Exception e) {
                }
                refreshTimeReceiver = null;
            }

            if (mRunDataRefreshReceiver != null) {
                try {
                    unregisterReceiver(mRunDataRefreshReceiver);
                } catch (Exception e) {
                }
                mRunDataRefreshReceiver = null;
            }

            if (paceReceiver != null) {
                try {
                    unregisterReceiver(paceReceiver);
                } catch (Exception e) {
                }
                paceReceiver = null;
            }

            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();

        // Reset after teardown so the next run's first fix is again treated as the first.
        GaoDeService.isFirstLcation = true;
    }

    /**
     * 截屏回调函数
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Writes the map screenshot as PNG to external storage under SysConstants.routeFilePath,
        // the path doSaveLogToServer stores in the day log, and caches a downscaled copy under the
        // same path.
        Log.e("lcy093000", "onMapScreenShot");
        try {
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + SysConstants.routeFilePath);
            // With a null bitmap the map view itself is captured instead.
            if (null == bitmap) {
                bitmap = ScreenShotUtil.printScreen(mapView);
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            try {
                // The cached copy is produced from the full bitmap by compressRatioImage with 256
                // as its last argument.
                UsualContainer.getInstance().getApplication().setCacheImage(Environment.getExternalStorageDirectory()
                                + SysConstants.routeFilePath,
                        UsualImageUtil.compressRatioImage(bitmap, bitmap.getHeight(), bitmap.getWidth(), 256));

                fos.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Same as the one-argument screenshot callback; the extra status argument is not read.
        try {
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + SysConstants.routeFilePath);
            if (null == bitmap) {
                bitmap = ScreenShotUtil.printScreen(mapView);
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            try {
                UsualContainer.getInstance().getApplication().setCacheImage(Environment.getExternalStorageDirectory()
                                + SysConstants.routeFilePath,
                        UsualImageUtil.compressRatioImage(bitmap, bitmap.getHeight(), bitmap.getWidth(), 256));

                fos.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void saveToServer() {
        // With the skip flag set, the run is not stored; the finish screen opens at once with
        // success true and the current totals.
        if (PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {
            Intent intent = new Intent(this, RunFinishGaode.class);
            Bundle bundle = new Bundle();
            bundle.putString("totalKil", tvRunMileages.getText().toString());
            bundle.putString("totalTime", tvRunTime.getText().toString());
            bundle.putString("totalPace", getAvrPace());
            bundle.putString("mapType", "1");
            bundle.putString("speed", tvSpeed.getText().toString());
            bundle.putString("nowTime", UIutils.getCurNomalTime("yyyy-MM-dd_HH:mm", mCurTimeLong));
            if (!"".equals(PreferenceUtils.getToken(getApplicationContext()))) {
                bundle.putString("Kcal", tvUsingKcal.getText().toString());
            } else {
                bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
            }

            // Clearing the flag lets the back key behave normally again.
            isDoingSave = false;
            bundle.putBoolean("success", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            // Builds the run record from the on-screen texts, stores it in Realm with the copied
            // track file, then stops tracking and marks the run state "3".
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("username", "");
            params.put("totalKils", tvRunMileages.getText().toString());

            String totalTimeString = tvRunTime.getText().toString();
            String totalKilString = tvRunMileages.getText().toString();

            // The time text is "HH:MM:SS": 01:05:30 gives 1*3600 + 5*60 + 30 = 3930 seconds for
            // "timeconsum".
            String[] time = totalTimeString.split(":");
            String s = time[2] + "." + time[1];

            int second = Integer.parseInt(time[2]);
            int min = Integer.parseInt(time[1]);
            int hour = Integer.parseInt(time[0]);
            long totaltime = hour * 60 * 60 + min * 60 + second;
            // 总用时,单位秒
            params.put("timeconsum", totaltime + "");

            // The parsed value is not kept; the call only throws NumberFormatException when the
            // mileage text is not numeric.
            Double.parseDouble(totalKilString);

            // Pace text such as 5'30" is sent as "5.30": quote marks are removed and the minute
            // mark becomes a decimal point.
            params.put("pace", tvPace.getText().toString().replace("\"", "").replace("'", "."));

            params.put("stepRate", "11");

            // 最后一段的配速和用时
            String lastPace = getLastPace();
            String lastTime = getLastTime();

            // The service's pace history plus the last partial segment, computed from
            // lastTotalSeconds.
            params.put("paceKildSerial", GaoDeService.paceHisStringBuilder.toString() + lastPace);
            params.put("timeSerial", GaoDeService.paceHisStringBuilder.toString() + lastTime);

            PreferenceUtils.getString(getApplicationContext(), "pace serial");
            List<String> liss = new ArrayList<>();
            // 没有计步数据时用身高公式估算步数
            if (StepDcretor.CURRENT_SETP == 0) {
                // Without step-detector data, steps are estimated only when a height is stored:
                // 5.00 km and 170 cm give 5000 / (170 * 0.76) * 100 = 3869 steps.
                if (PreferenceUtils.containStr(this, "user_height")) {
                    float kil = Float.parseFloat(tvRunMileages.getText().toString()) * 1000;
                    int intkil = (int) kil;
                    int user_height = Integer.parseInt(PreferenceUtils.getString(this, "user_height"));
                    liss.add("caontain height exception: height:--" + user_height + "km:" + kil + "\r\n");
                    // Heights outside 50 to 250 are replaced with 170 before the estimate.
                    if (user_height < 50 || user_height > 250) {
                        user_height = 170;
                        int step = (int) (intkil / (user_height * 0.76) * 100);
                        params.put("stepcount", step + "");
                    } else {
                        int step = (int) (intkil / (user_height * 0.76) * 100);
                        params.put("stepcount", step + "");
                    }
                }
            } else {


                // With detector data the detector count is sent, and an estimate for a 170 cm
                // height is only written to the error log for comparison.
                float kil = Float.parseFloat(tvRunMileages.getText().toString()) * 1000;
                int intkil = (int) kil;
                int user_height = 170;
                int step = (int) (intkil / (user_height * 0.76) * 100);
                params.put("stepcount", StepDcretor.CURRENT_SETP + "");
                liss.add("step counter----steps:" + StepDcretor.CURRENT_SETP + "  estimate:" + step + "  km:" + kil + "\r\n");
            }
            if (liss.size() > 0) {
                FileUtil.writeSaveState(liss, "lcy_dis_error");
            }

            params.put("speed", dayLog.getSpeed().replace(":", "."));
            params.put("consumption", tvUsingKcal.getText().toString());

            params.put("androidOrIos", "android");
            params.put("type", "1");
            params.put("id", "1");
            String logintoken = PreferenceUtils.getToken(this);

            params.put("token", logintoken);
            params.put("lang", "zh-hk");

            // 添加跑步类型,1为高德
            params.put("mapType", "1");
            params.put("runfinishdate", mCurTimeLong + "");
            HashMap<String, File> upFiles = new HashMap<String, File>();
            CommConfig cfg = CommConfig.defaultConfig();
            cfg.setContentType("application/json;charset=utf-8");
            cfg.setRequestType(4);

            // 如果是狂欢跑且距离足够,就用狂欢跑数据,否则就用本地数据
            if (SysConstants.isFunnyRunning && Float.parseFloat(tvRunMileages.getText().toString()) * 1000 >= (SysConstants.funnyDistnace * 1000 - 500)) {
                // Funny runs within 500 m of the target count as complete: a 5 km target needs at
                // least 4500 m, and then the funny route file is attached instead of the recorded
                // track.
                SysConstants.isFunnyDistanceEnough = true;
                upFiles.put("file", new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "funnylocation.txt"));
            } else {
                SysConstants.isFunnyDistanceEnough = false;
                // Otherwise lcylocation.txt is preferred and location.txt is the fallback; with
                // neither present no file is attached.
                File locFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "location.txt");
                File lcyLocFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "lcylocation.txt");
                if (lcyLocFile.exists()) {
                    upFiles.put("file", lcyLocFile);
                } else if (locFile.exists()) {

                    upFiles.put("file", locFile);
                }

            }

            // 获取当前跑步的轨迹数据
            File file;
            // The file copied below follows the same choice, except that a missing lcylocation.txt
            // falls back to funnylocation.txt.
            if (SysConstants.isFunnyRunning && SysConstants.isFunnyDistanceEnough) {
                file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "funnylocation.txt");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "lcylocation.txt");
                if (file.exists()) {
                } else {
                    file = new File(Environment.getExternalStorageDirectory(),
                            "RunderfulData/" + "funnylocation.txt");

                }
            }
            // 复制其中一个文件到新的文件

            File newfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + PreferenceUtils.getString(getApplicationContext(), "run_begin_time") + "_loc.txt");
            // The track is copied to a file named after the run's start time, so each run keeps
            // its own copy.
            FileUtil.copyFile(file, newfile, true);
            RealmTools realmTools = new RealmTools(getApplicationContext(), "runningdata");

            // Existing records for the same file path are looked up first, so saving twice does
            // not write a duplicate record.
            RealmResults<CacheRunningDataBean> results = realmTools.queryRunningDatas("file", newfile.getAbsolutePath().toString());
            params.put("file", newfile.getAbsolutePath().toString());
            // In heart-rate mode the final summary is added and the whole bean is sent as JSON.
            if (getIntent().getBooleanExtra("isHeartRate", false)) {
                saveRateData();
                mRateBean.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                Gson gson = new Gson();
                String str = gson.toJson(mRateBean);
                LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "rate bean " + str);
                params.put("preventsuddendeath", str);
            }
            // A duplicate is only logged to the "other_error" file; the existing record stays.
            if (results != null && results.size() >= 1) {
                List<String> lis = new ArrayList<>();
                lis.add("realm try to save the same again: size--" + results.size());
                lis.add("cur reaml data--totalDis:" + tvRunMileages.getText().toString());
                FileUtil.writeSaveState(lis, "other_error");
            } else {
                realmTools.writeRunningData(params);
            }

            realmTools.closeRealm();

            // Marks the service as stopped, tells the keep-alive component the run ended and stops
            // both services.
            GaoDeService.isServiceRun = false;
            Intent intent = new Intent("com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB");
            GaoDeService.isServiceRun = false;
            Bundle bundle = new Bundle();
            bundle.putString("is service run", "no");
            PreferenceUtils.setString(context, "is service run", "no");
            // 将map页恢复为3
            PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
            intent.putExtras(bundle);
            UsualApplication.mContext.sendBroadcast(intent);
            // The service stops only after the record is stored.
            stopGaoDeService();
            PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", "0");
            Toast.makeText(getApplicationContext(), "开始上传数据", Toast.LENGTH_SHORT).show();
        }

    }

    private String getLastPace() {

        // Divisor is the fractional kilometre part of the distance; 5.37 km gives 0.37. With 1900
        // s elapsed and lastTotalSeconds 1700 the last segment is 200 / 0.37 = 540 s per km,
        // returned as 9'0". A whole-kilometre distance gives a zero divisor, and the double
        // division yields infinity, which the int cast clamps to Integer.MAX_VALUE.
        float length = Float.parseFloat(UsualTools.getM2KM(curMyDis));
        String lenString = "" + length;
        length = Float.parseFloat(lenString.substring(lenString.indexOf("."), lenString.length()));
        double nowTotalSeconds = (hour * 60 * 60 + minute * 60 + second);
        double gapTotalseconds = nowTotalSeconds - lastTotalSeconds;

        String[] times = UIutils.formatSecond((int) (gapTotalseconds / length)).split(":");

        int lastHours = Integer.parseInt(times[0]);
        int lastMinutes = Integer.parseInt(times[1]);
        int lastSeconds = Integer.parseInt(times[2]);
        return lastMinutes + "'" + lastSeconds + "\"";
    }

    public String getLastTime() {
        // Seconds since the last announcement as minutes'seconds": 200 s gives 3'20". Hours are
        // dropped from the formatted time.
        double nowTotalSeconds = (hour * 60 * 60 + minute * 60 + second);
        double gapTotalseconds = nowTotalSeconds - lastTotalSeconds;
        String[] times = UIutils.formatSecond((int) gapTotalseconds).split(":");
        int lastMinutes = Integer.parseInt(times[1]);
        int lastSeconds = Integer.parseInt(times[2]);
        return lastMinutes + "'" + lastSeconds + "\"";
    }

    private void stopCheckGPSTimeTask() {
        if (mCheckGPSTimer != null) {
            mCheckGPSTimer.cancel();
        }

    }

    public void saveActivityState() {
    }

    private void setDayLogData() {
        Log.e("lcy093000", "setDayLogData");
        // Copies the displayed texts into dayLog just before it is saved.
        dayLog.setDuration(tvRunTime.getText().toString());
        dayLog.setMileage(tvRunMileages.getText().toString());
        dayLog.setSpeed(tvSpeed.getText().toString());
        dayLog.setEnegyExpend(tvUsingKcal.getText().toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the "too short" screen, whose result 2 quits without saving; request 4 is
        // the finish confirmation, whose result 2 saves the run.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 2:
                        // 退出跑步
                        try {
                            if (alarmReceiver != null) {
                                unregisterReceiver(alarmReceiver);
                            }
                        } catch (Exception e) {

                        }

                        // Quitting without saving: the service is marked stopped, the keep-alive
                        // component is told, tracking stops, state "3" is stored and all timers
                        // and alarms are cancelled before the home screen opens.
                        GaoDeService.isServiceRun = false;
                        Intent intentCancel = new Intent("com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB");
                        Bundle bundle = new Bundle();
                        bundle.putString("is service run", "no");
                        PreferenceUtils.setString(context, "is service run", "no");
                        intentCancel.putExtras(bundle);
                        UsualApplication.mContext.sendBroadcast(intentCancel);
                        stopGaoDeService();
                        // 将map页恢复为3
                        PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");

                        RxBus.getDefault().post("closeRunProService");
                        // Stops the timer, distance and drawing updates from doing more work while
                        // the activity finishes.
                        SysConstants.isNewRunning = true;
                        beginFromGRAct = false;
                        isDoingSave = true;

                        GaoDeService.isContinue = false;

                        // 取消所有任务
                        stopLockerTimeTask();
                        stopCheckGPSTimeTask();
                        SysConstants.isNewRunning = true;

                        aMap = null;
                        // Cancels alarms registered with alarmPi from repeatLocation.
                        alarmManager.cancel(alarmPi);


                        SettingTargetActivity.setTargetFlag = 0;
                        isAlarm = false;
                        Intent intent1 = new Intent(this, HomePageAct.class);
                        startActivity(intent1);
                        finish();
                        PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", String.valueOf(0));
                        break;
                }
                break;
            case 4:
                switch (resultCode) {
                    case 2:
                        // Without a stored token the app-level token is copied in; with neither,
                        // the user is sent to log in and the save is skipped.
                        if (TextUtils.isEmpty(PreferenceUtils.getToken(getApplicationContext()))) {
                            // token为空时用应用中保存的token重新认证
                            if (!TextUtils.isEmpty(UsualApplication.appToken)) {
                                PreferenceUtils.setString(getApplicationContext(), "logintoken", UsualApplication.appToken);
                            } else {
                                Toast.makeText(getApplicationContext(), "账号异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                // 将map页恢复为3
                                PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
                                RxBus.getDefault().post("closeRunProService");

                                List<String> lis = new ArrayList<>();
                                if (PreferenceUtils.containStr(getApplicationContext(), "logintoken")) {
                                    lis.add("out login::: logintoken:" + PreferenceUtils.getToken(getApplicationContext()) + "   skipflag:" + PreferenceUtils.getBoolean(getApplicationContext(), "skipflag") + "\r\n");
                                } else {
                                    lis.add("out login: not contain logintoken" + "\r\n");
                                }
                                FileUtil.writeSaveState(lis, "lcy_dis_log");
                                // The break leaves the inner switch, so no save happens on this
                                // path.
                                break;

                            }
                        }

                        try {
                            if (alarmReceiver != null) {
                                unregisterReceiver(alarmReceiver);
                            }

                        } catch (Exception e) {

                        }

                        SysConstants.isNewRunning = true;
                        beginFromGRAct = false;

                        RxBus.getDefault().post("closeRunProService");
                        // isDoingSave keeps a second confirmation from saving again; the finish
                        // time is taken just before the save.
                        if (!isDoingSave) {
                            mCurTimeLong = System.currentTimeMillis();
                            doSaveLogToServer();
                        }
                        aMap = null;
                        alarmManager.cancel(alarmPi);


                        SettingTargetActivity.setTargetFlag = 0;
                        isAlarm = false;
                        break;
                }


                break;

        }
    }

	private void initEvent() {
		// All these views route their taps through onClick to click.
		btnPause.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		hide1.setOnClickListener(this);
		hide2.setOnClickListener(this);
		heartRateImageView.setOnClickListener(this);
	}

	private void forBugs() {
		// Shows the tips panel and resizes the map, then hides the panel again and gives the map
		// its weight-based height back, leaving hide1 visible and hide2 gone.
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
		// Dispatches every view click registered in initEvent and addHeartRate.
		switch (v.getId()) {
		case R.id.hide1:
		case R.id.loginLayout:
			// Each tap toggles between the enlarged and the normal map.
			isShowBig = isShowBig ? false : true;
			if (isShowBig) {
				showBigMap();
			} else {
				showSmallMap();
			}
			break;
		case R.id.hide2:
			// Slides the bottom sheet back in from below over 444 ms and sets the map to 210 dp as
			// the slide starts.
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
			// shareID is null only if something assigns null; the finish paths in this class set
			// it to an id or to an empty string.
			if (shareID == null) {
				Toast.makeText(getApplicationContext(), "数据正在上传，请稍后", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, RunFinish.class);
				startActivity(intent);
				SysConstants.isNewRunning = true;
				GaoDeService.isFirstLcation = true;
				beginFromGRAct = false;
				aMap = null;
				alarmManager.cancel(alarmPi);
				finish();
			}
			break;
		case R.id.btnPause:
			// Pausing stores the time base and notifies listeners; continuing resets prevMs and
			// starts the timer if it was not running yet.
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
				// After a paused resume the timer is not running yet, so the first continue starts
				// it.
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
			if (!SysConstants.isNewRunning) {
				// The mileage text is read as kilometres; an empty text counts as 0.
				String strDis = tvRunMileages.getText().toString().trim();
				double dis = 0;
				if (!TextUtils.isEmpty(strDis))
					dis = Double.parseDouble(strDis);
				// Under 0.1 km the quit-only screen opens with request 1, so its result can only
				// discard the run.
				if (dis < 0.1) {
					Intent intent = new Intent(this, NotEnoughKil.class);
					Bundle bundle = new Bundle();
					bundle.putString("des", getResources().getString(R.string.des1));
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					stopLockerTimeTask();
				} else if (SysConstants.isFunnyRunning && SysConstants.funnyDistnace != 0
						&& curMyDis < SysConstants.funnyDistnace * 1000 - 500) {
					// A funny run more than 500 m short of its target also gets the quit-only
					// screen, with a message naming the target distance.
					Intent intent = new Intent(this, NotEnoughKil.class);
					Bundle bundle = new Bundle();
					bundle.putString("des", "在薄情的世界里，深情地活著，你的距離尚未達到" +
							SysConstants.funnyDistnace + "km，無法將地圖給你哦！");
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					stopLockerTimeTask();
				} else {
					// Otherwise the confirmation screen opens with request 4, whose result 2 saves
					// the run.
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
			// Taking a photo pauses the run like the pause button and then opens the photo filter
			// with the current distance, pace and time.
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

	private void showSmallMap() {
		// Slides the bottom sheet from mMoveHeight back to 0 and then restores the map's original
		// height.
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
				// The hide button is repositioned after the map height changes.
				setHideBtnPos();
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
		// The sheet slides down by its height minus the progress row: 700 - 200 = 500 px, and the
		// map grows from 1070 to 1570 px as the slide starts.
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
		// Shows the paused layout and saves the current elapsed time as the base the timer resumes
		// from.
		btnPause.getLayoutParams().width = UIUtils.dip2Px(60);
		btnPause.getLayoutParams().height = UIUtils.dip2Px(60);
		fl_finish.setVisibility(View.VISIBLE);
		btnFinish.setVisibility(View.VISIBLE);
		btnPause.setText(getString(R.string.go_on_running).toString());
		btnPause.setBackgroundResource(R.drawable.btn_circle_green2);
		// Without this base, the next tick's rebuild would go back to the previous pause point.
		preHour = hour;
		preMinute = minute;
		preSecond = second;
		send2RunningStopOrContinueListener(false);
	}

	private void operatorStart() {
		// Shows the running layout, stores 2 under "autoPauseSwitch", anchors prevMs to now and
		// tells listeners the run continues.
		fl_finish.setVisibility(View.GONE);
		btnPause.getLayoutParams().width = UIUtils.dip2Px(80);
		btnPause.getLayoutParams().height = UIUtils.dip2Px(80);
		PreferenceUtils.setLong(getApplicationContext(), "autoPauseSwitch", 2);
		btnPause.setText(getString(R.string.pause).toString());
		btnPause.setBackgroundResource(R.drawable.btn_circle_green1);
		// Paused at 0:10:00 and resumed three minutes later, the next tick shows 0:10:01, because
		// the paused minutes fall before prevMs.
		prevMs = System.currentTimeMillis();
		send2RunningStopOrContinueListener(true);
	}

	private int getScreenHeight() {
		// Only the pixel height of the default display is returned.
		DisplayMetrics metric0 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric0);
		int width = metric0.widthPixels;
		int height = metric0.heightPixels;
		return height;
	}

	/**
	 * Order matters here. isDoingSave is set first so a back press during the upload is absorbed.
	 * The lock and GPS timers stop before the log is filled. The record is saved locally with
	 * status "1" before the upload starts. Unless skipflag is set, the finish screen opens at once with success false.
	 */
	private void doSaveLogToServer() {
		Log.e("lcy093000", "doSaveLogToServer");
		isDoingSave = true;
		GaoDeService.isContinue = false;
		stopLockerTimeTask();
		stopCheckGPSTimeTask();

		setDayLogData();
		dayLog.setStatus("1");
		// Each save gets a screenshot path that is unique to the millisecond; onMapScreenShot
		// writes to it and dayLog stores it.
		SysConstants.routeFilePath = "/tmp/irun_" + System.currentTimeMillis() + ".jpg";
		dayLog.setRoute(Environment.getExternalStorageDirectory() + SysConstants.routeFilePath);
		UsualContainer.getInstance().getDb().saveOrUpdate(dayLog);
		saveToServer();
		SysConstants.isNewRunning = true;
		beginFromGRAct = false;
		if (!PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {
			goFinishAfterUp();
		}
	}

	private void goFinishAfterUp() {
		// Opens the finish screen with success false and the current totals; shareID is cleared
		// first.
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
		if (!"".equals(PreferenceUtils.getToken(getApplicationContext()))) {
			bundle.putString("Kcal", tvUsingKcal.getText().toString());
		} else {
			bundle.putString("Kcal", getResources().getString(R.string.pls_login_first));
		}
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and both volume keys are always consumed; other keys go to the default handling.
		boolean success = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press during a save only clears the flag, so the activity stays open.
			if (isDoingSave) {
				isDoingSave = false;
			} else {
				// With no run active the activity finishes; the toast is shown in both cases.
				if (SysConstants.isNewRunning) {
					aMap = null;
					this.finish();
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.finsh_before_return), Toast.LENGTH_SHORT).show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The volume keys change the music stream directly, with the system volume UI and a
			// feedback sound.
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
			// For the save response the server id becomes shareID; a return code of 0 opens the
			// finish screen with success true, anything else offers a retry (saveToServer again)
			// or a finish screen with success false.
			if (response.getUrl().equals("http://app.runtracker.example:9999/marathon/run/log/addWithCoordinate")) {
				CoordinateBean bean = JsonUtils.object(response.getContentAsString(), CoordinateBean.class);
				// The id and status are also passed to the finish screen as "mapID" and "status".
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
				// Return code 0 means the server accepted the run.
				if (bean.opResult.getRetCode() == 0) {
					UsualContainer.getInstance().getApplication()
							.showTipsInfo(context, getResources().getString(R.string.rec_save_succ));
					isDoingSave = false;
					bundle.putBoolean("success", true);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					// Clearing the flag lets the back key work while the dialog is shown.
					isDoingSave=false;
					AlertDialog.Builder exit = new AlertDialog.Builder(this);
					exit.setTitle(getResources().getString(R.string.attention));
					exit.setMessage(getResources().getString(R.string.upload_fail_try_again));
					exit.setIcon(R.drawable.ic_launcher);
					exit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
							// Retrying rebuilds the record from the current texts.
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
				// A successful error-log upload deletes the upload copy and the error file, so the
				// same log is not sent again by upLoadErrorLog.
				CommonResult commonResult = JsonUtils.object(response.getContentAsString(), CommonResult.class);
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

	/**
	 * 当同步失败的时候导致的一个信息
	 */
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		Log.e("dev093000", "dealFailResponse");
		// Only a failed save request gets a dialog: retry calls saveToServer again, cancel opens
		// the finish screen with success false.
		if(response.getUrl().equals("http://api.running.example:9999/marathon/run/log/addWithCoordinate")){
			isDoingSave = false;				
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.attention));
			builder.setMessage(getResources().getString(R.string.upload_fail_try_again)+
					"取消后跑步数据会在有网络时再进行同步上传");
			builder.setIcon(R.drawable.ic_launcher);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					saveToServer();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
					shareID ="";
					Intent intent = new Intent(GaodeRunningActivity.this,RunFinishGaode.class);
					Bundle bundle = new Bundle();
					bundle.putString("totalKil", tvRunMileages.getText().toString());
					bundle.putString("totalTime", tvRunTime.getText().toString());
					bundle.putString("totalPace", getAvrPace());
					bundle.putString("speed", tvSpeed.getText().toString());

					bundle.putBoolean("success", false);

					bundle.putString("mapType", "1");
					bundle.putString("nowTime", UIutils.getCurNomalTime(
							"yyyy-MM-dd_HH:mm", mCurTimeLong));
					if (!"".equals(PreferenceUtils
							.getToken(getApplicationContext()))) {
						bundle.putString("Kcal", tvUsingKcal.getText()
								.toString());
					} else {
						bundle.putString(
								"Kcal",
								GaodeRunningActivity.this.getResources()
										.getString(R.string.pls_login_first));
					}
					intent.putExtras(bundle);
					startActivity(intent);								
					finish();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 初始化时间计算的广播
	 */
	private void initRefreshTimeReceiver() {
		// Creates and registers the time receiver only once.
		if (null == refreshTimeReceiver) {
			refreshTimeReceiver = new RefreshTimeReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.TimeRefreshReceiver");

			try {
				registerAppReceiver(refreshTimeReceiver, intentFilter);
			} catch (Exception e) {}
		}
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 receivers are registered as not exported, so only broadcasts sent by this
		// app reach them; older versions use the plain registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private void initRunDataRefreshReceiver(){
		// The receiver is created once, but every call registers it again.
		if(mRunDataRefreshReceiver ==null){
			mRunDataRefreshReceiver = new RunDataRefreshReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.LocInfoService");
		
		try {
			registerAppReceiver(mRunDataRefreshReceiver, intentFilter);
		} catch (Exception e) {
		}
		
	}

	/**
	 * 将所有的定位信息都加入到一个array中去
	 * 
	 * @param gpsLocation
	 * @return 经纬度点集合
	 */
	private ArrayList<LatLng> getGPSLocations(String gpsLocation) {
		// Parses "lat,lon" records separated by "|"; "|22.3,114.1|22.4,114.2" gives two points,
		// since the empty first record is skipped. A record with no comma throws
		// ArrayIndexOutOfBoundsException.
		ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
		// 根据标准来解析需要的信息
		String[] latLongs = gpsLocation.split("\\|");
		for (int i = 0; i < latLongs.length; i++) {
			String latLong = latLongs[i];
			String[] latAndLong = latLong.split(",");
			// adjustFunnyPath writes a leading "|", which makes the first record empty.
			if (latAndLong[0] == null || "".equals(latAndLong[0])) {
				continue;
			}
			double x = Double.parseDouble(latAndLong[0]);
			double y = Double.parseDouble(latAndLong[1]);
			LatLng xylatLng = new LatLng(x, y);
			latLngs.add(xylatLng);
		}
		return latLngs;
	}

	/***
	 * 关于GPS获取的方法
	 * @param gpsLocation
	 */
	private void getGPSLocations0(String gpsLocation) {
		// 存放所有的需要跑的点
		orderWayPoints = new ArrayList<LatLng>();
		// latLongs表示所有的需要跑的点，放在一个数组中，先根据本App的格式就，将这些点分隔开
		String[] latLongs = gpsLocation.split("\\|");
		for (int i = 0; i < latLongs.length; i++) {
			String latLong = latLongs[i];
			// Records need exactly one "~", splitting into the point and one further field; the
			// point is the part before it.
			String[] latAndLong = latLong.split("~");
			if (null == latAndLong || latAndLong.length != 2)
				continue;
			String[] latAndLongs = latAndLong[0].split(",");
			if (latAndLongs[0] == null || "".equals(latAndLongs[0])) {
				continue;
			}
			double x = Double.parseDouble(latAndLongs[0]);
			double y = Double.parseDouble(latAndLongs[1]);
			LatLng xylatLng = new LatLng(x, y);
			orderWayPoints.add(xylatLng);
		}

		// All parsed points go into one gray line on the map.
		options = new PolylineOptions();
		options.addAll(orderWayPoints);
		aMap.addPolyline(options.color(Color.GRAY).width(UIUtils.dip2Px(5)));
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	private void initHomeKeyReceiver() {
		// Registered without the export flag; ACTION_CLOSE_SYSTEM_DIALOGS is sent by the system,
		// and the receiver only tells a home press from the recent-apps key without acting on
		// either.
		mHomeKeyEventReceiver = new HomeKeyEventReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		try {
			registerReceiver(mHomeKeyEventReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	private void initPaceReceiver() {
		// Created and registered only once; onDestroy unregisters it.
		if (null == paceReceiver) {
			paceReceiver = new PaceReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.Pace");

			try {
				registerAppReceiver(paceReceiver, intentFilter);
			} catch (Exception e) {

			}
		}
	}

	private void initLocationReceiver() {
		// Created and registered only once; onDestroy unregisters it.
		if (null == locationReceiver) {
			locationReceiver = new GaoLocationChangedReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.GaoLocationReciver");

			try {
				registerAppReceiver(locationReceiver, intentFilter);
			} catch (Exception e) {

			}
		}
	} // gps的新的数据集合，按照一定的顺序排序的

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this when the location layer becomes active; drawTheLine and the
		// funny-mode drawing pass positions to this listener so the blue dot follows the run.
		mListener = listener;
	}

	@Override
	public void deactivate() {
		// Without a listener the drawing code moves the camera instead.
		mListener = null;
	}
	
	private void operatePlayVoice(double lastSeconds, boolean isPace){
		// A NaN mark keeps the previous one, so the last segment is still measured from the last
		// valid announcement.
		if(!Double.isNaN(lastSeconds)){
			lastTotalSeconds = lastSeconds;
		}
		// 配速播报
		if(isPace){
			// Seconds since the announcement mark, formatted and split into minute and second
			// fields for the pace record.
			int temp = hour * 60 * 60 + minute * 60 + second;	
			double mySecondAtoms = (temp - lastTotalSeconds);
			String[] minAndSec = UIutils.formatSecond((int)mySecondAtoms).split(":");
			String paceSerial = PreferenceUtils.getString(getApplicationContext(), "pace serial");
			String curPaceRecord ="";
			curPaceRecord = minAndSec[1]+"'"+minAndSec[2]+"\",";
			// The record is appended only when a pace serial is already stored, and only to a
			// local string.
			if(!TextUtils.isEmpty(paceSerial)){
				String myPaceSerial = paceSerial + curPaceRecord;
			}
		}		
	}
	
	private void operateMap(double myLat, double myLon, double myDis,float speed){
		// A NaN distance leaves curMyDis at its last value.
		if(!Double.isNaN(myDis)){
			curMyDis = myDis;
		}
		// Positions with a NaN or zero coordinate are ignored; the first valid one sets up the
		// track, and later ones add a segment every second tick.
		if(!Double.isNaN(myLat) && !Double.isNaN(myLon)&& myLat != 0 && myLon != 0){
				// 第一次绘图
				if (lastLat == 0 && lastLon == 0) {					
					double[] latLong = { myLat, myLon };
					LatLng myLatLon = constructGaoDeLatLng(latLong[0], latLong[1]);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLon, 22));
					lastLat = latLong[0];
					lastLon = latLong[1];			
					//非异常跑动画才重头开始画，异常跑只接着继续画
					if(!isExceptionDraw){						
						// A fresh run marks its start; a resumed run instead joins the last saved
						// point to this fix.
						aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(lastLat,lastLon))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_run_go))
						.perspective(true)
						.draggable(false));
					}else{
						if(lastExceptionPole != null){
							aMap.addPolyline(new PolylineOptions().
									add(lastExceptionPole,constructGaoDeLatLng(lastLat,lastLon)).
									color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
						}						
					}
					// Funny mode shifts the whole route so it starts at the runner's first fix;
					// isNor is set only for new runs (state "5").
					if(SysConstants.isFunnyRunning && isNor){											
						LatLng curPos = new LatLng(myLat, myLon);
						adjustFunnyPath(curPos);
					}
				} else if(second % 2 ==0){
					// Only ticks with an even second draw, so each segment spans about two
					// seconds; lastLat and lastLon are updated only on those ticks.
					drawTheLine(myLat, myLon,speed);
					lastLat = myLat;
					lastLon = myLon;
				}
		}
	}
	/**
	 * 画线方法
	 * @param myLat
	 * @param myLon
	 * @param speed
	 */
	void drawTheLine(double myLat, double myLon,float speed){
		// Funny mode draws the stored route according to distance instead of the live position.
		if(SysConstants.isFunnyRunning){	
			drawTheLineWhileFunnyRunning(myLat, myLon);
		}else{
			// Both ends must be non-zero and a run must be active before a segment is drawn from
			// the last point to the current one.
			if(myLat != 0 && myLon != 0 && lastLat != 0
					&& lastLon != 0 && !SysConstants.isNewRunning) {
				aMap.addPolyline(new PolylineOptions().
						add(constructGaoDeLatLng(lastLat, lastLon),
								constructGaoDeLatLng(myLat, myLon)).
						color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
				// While RECORD_EXIT_MINUTE_IS holds its initial value this condition is false.
				if("yes".equals(RECORD_EXIT_MINUTE_IS)){
					PreferenceUtils.setStringForProcess(getApplicationContext(), "re_run again", "3");
				}
				// The location listener moves the map's own location dot; without one the camera
				// is centred on the new point.
				if (mListener != null) {
					Location location = new Location("");
					location.setLatitude(myLat);
					location.setLongitude(myLon);
					mListener.onLocationChanged(location);
				}else{
					LatLng myLatLon = constructGaoDeLatLng(myLat, myLon);						
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLon, 22));
				}
				// The position marker is created on the first drawn segment and moved afterwards.
				if(marker ==null){
					marker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(new LatLng(myLat,myLon))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.dian_two))
					.perspective(true)
					.draggable(false));
				}else{
					marker.setPosition(new LatLng(myLat,myLon));
				}
			}
		}	
		
	}
	
	private int getColorBySpeed(float mySpeed){
		// Picks a color by speed band after scaling by 10: below 20.8, below 27.7, below 41.6, or
		// above. A speed of 2.5 scales to 25 and gives the second color.
		int color = colorList[0];
		float speed = mySpeed*10;
		if(speed < 20.8){
			color = colorList[0];
		}else if(speed < 27.7 ){
			color = colorList[1];
		}else if(speed <41.6){
			color = colorList[2];
		}else{
			color = colorList[3];
		}
		return color;
	}

    void drawTheLineWhileFunnyRunning(double myLat, double myLon){	   

    	// Nothing is drawn when no run is active or the route has not been loaded.
    	if(SysConstants.isNewRunning) return;
    	if(funnyWayPoints==null)return;
    	// 按当前距离在一圈搞笑路径中所占的比例来绘制
        double curDis = curMyDis;
    	// Lap detection: once the distance in km exceeds funnyDistnace minus 30, the completed
    	// laps are floor(km / funnyDistnace); with a 5 km route and 10.2 km run that is 2.
    	if(Float.parseFloat(UsualTools.getM2KM(curDis))>(SysConstants.funnyDistnace-30)){
    		int temp = 0;
    		temp = (int)(Float.parseFloat(UsualTools.getM2KM(curDis))/SysConstants.funnyDistnace);
    		
    		// A new lap restarts the segment index at 0, saves it and sets alreadyDraw, so later
    		// laps only move the marker and camera.
    		if(temp > funnyPathPol){
    			funnyPathPol=temp;
    			funnyRunningCounting = 0;
    			PreferenceUtils.setInt(getApplicationContext(), "funnyRunningCounting", funnyRunningCounting);
    			alreadyDraw =true;
    		}
    	}
    	
    			// The distance within the current lap decides how far along the route to go.
    			float myCurDis = Float.parseFloat(UsualTools.getM2KM(curDis));
    		float m = myCurDis % SysConstants.funnyDistnace;
    		// Segment target: 2.5 km into a 5 km lap with 100 points gives (2.5 / 5) * 100 = 50,
    		// so segments 0 to 49 are processed. Because the lap distance is below funnyDistnace,
    		// the target stays at most size - 1, which keeps index + 1 in range.
    		int curCounting = (int)((m/SysConstants.funnyDistnace)*funnyWayPoints.size());
    		// Catches up one segment per loop pass, so a long gap between calls draws all missed
    		// segments at once.
    		while(funnyRunningCounting <= curCounting-1){    			
    			// Index 0 is not saved to preferences; later indices are saved as they are drawn
    			// so a resume can redraw up to them.
    			if(!alreadyDraw){
    				if(funnyRunningCounting == 0){ //重新开始
    					
    				}else if(funnyRunningCounting <= curCounting-1){//跑步过程中
        				PreferenceUtils.setInt(getApplicationContext(), "funnyRunningCounting", funnyRunningCounting);
        			}
        			aMap.addPolyline(new PolylineOptions().
        					add(funnyWayPoints.get(funnyRunningCounting),
        							funnyWayPoints.get(funnyRunningCounting+1)).
        					color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
    			}        		    			
        		
            	// The location listener or the camera follows the start of the current segment.
            	if (mListener != null) {
        			Location location = new Location("");
        			location.setLatitude(funnyWayPoints.get(funnyRunningCounting).latitude);
        			location.setLongitude(funnyWayPoints.get(funnyRunningCounting).longitude);
        			mListener.onLocationChanged(location);
        		}else{
        			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(funnyWayPoints.get(funnyRunningCounting), 22));
        		}
    			if(marker ==null){
    				marker = aMap.addMarker(new MarkerOptions()
    				.anchor(0.5f, 0.5f)
    				.position(funnyWayPoints.get(funnyRunningCounting))
    				.icon(BitmapDescriptorFactory
    						.fromResource(R.drawable.dian_qu))
    				.perspective(true)
    				.draggable(false));
    			}else{
    				// An existing marker is moved to the end of the current segment, a new one is
    				// placed at its start.
    				marker.setPosition(funnyWayPoints.get(funnyRunningCounting+1));
    			}
    			// The index advances whether or not a line was drawn.
    			funnyRunningCounting++;
        	}  		   	
    	
    }

	private void initTest() {
		// Creates locationReceiver.txt on external storage once per instance; without mounted
		// storage it only logs and returns.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.e("sdcard", "no fucking sdcard");
			return;
		} else {
			// A second call finds file set and returns at once.
			if (file == null) {
				file = new File(Environment.getExternalStorageDirectory(),
						"locationReceiver.txt");
			} else {
				return;
			}
			if (file.exists() == false) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Log.e("location", Environment.getExternalStorageDirectory()
					.getPath());
		}
	}

	private String getZeroAppend(int value) {
		// Pads one-digit values: 7 gives "07", 12 stays "12".
		if (value < 10) {
			return "0" + value;
		} else {
			return Integer.toString(value);
		}
	}

    // 标记已离开跑步界面，10秒后仍未返回则重置标记
    @Override
    protected void onStop() {
        // Stops the test() replay thread by clearing mIsWorking.
        super.onStop();
        mIsWorking = false;
        // Only a visible running screen (value 1) starts the watchdog; value 2 marks it as having
        // left.
        if(PreferenceUtils.getLong(getApplicationContext(), "is on run act")==1){
            PreferenceUtils.setLong(getApplicationContext(), "is on run act", 2L);
            // Polls once a second while the value stays 2; onResume (1) or onDestroy (0) ends the
            // loop early.
            new Thread(new Runnable() {
                public void run() {
                    int count=0;
                    while(PreferenceUtils.getLong(
                            getApplicationContext(),
                            "is on run act")==2){
                        count++;
                        // On the tenth poll, about ten seconds after leaving, the flag is reset to
                        // 0, which also ends the loop.
                        if(count == 10 && PreferenceUtils.getLong(
                                getApplicationContext(),
                                "is on run act")==2){
                            Log.e("dev0116","kill app:"+PreferenceUtils.getLong(
                                    getApplicationContext(),
                                    "is on run act"));
                            PreferenceUtils.setLong(getApplicationContext(), "is on run act", 0L);
                            android.os.Process.myPid();
                            String manufacturer = Build.MANUFACTURER;
                        }
                        SystemClock.sleep(1000);
                    }
                }
            }).start();
        }
    }

	private void initFunnyPath() {
		// Fetches the funny route by its id and language only in funny mode; a failure or an empty
		// route shows a toast and closes the screen.
		if(SysConstants.isFunnyRunning){			
			String urlString = "http://api.running.example:9999/marathon/run/log/getMatchInfoTrace?id=" + SysConstants.funnyPathID
	                + "&lang=" + SysConstants.LANG;

	        // The handler runs on the main thread, so the toast and finish calls can be made
	        // directly.
	        VolleyJson.getJson(urlString, new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	// Only what == 100 is treated as a received response; anything else counts as
	            	// a network error.
	            	if (msg.what == 100) {
	                    FunnyPathBean navi = JsonUtils.object(msg.obj.toString(),
	                    		FunnyPathBean.class);

	                // Return code 0 with a non-empty track is the only path that keeps the screen
	                // open.
	                if(navi.opResult.getRetCode() == 0){
	                	runTrack = navi.map.runTrack;
	    				funnyWayPoints = getGPSLocations(runTrack);
	    				// The parsed route must have at least one point, since the lap maths
	    				// divides by its size and adjustFunnyPath reads point 0.
	    				if(funnyWayPoints ==null || funnyWayPoints.size()<1){
	    					 Toast.makeText(getApplicationContext(),
	    		                     getResources().getString(
	    		                             R.string.failed_to_load_data)
	    		                             + navi.opResult.getMessage(),
	    		                     Toast.LENGTH_SHORT).show();
	                        finish();
	    				}
	                }else{
	                	 Toast.makeText(getApplicationContext(),
	                             getResources().getString(
	                                     R.string.failed_to_load_data)
	                                     + navi.opResult.getMessage(),
	                             Toast.LENGTH_SHORT).show();
	                	finish();
	                }
	            	} else {
	                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
	                    finish();
	                }
	            }
	        }, this);
		}
	}

	private void adjustFunnyPath(LatLng curPostion){
		// Shifts the whole route so that its first point lands on the runner's position, then
		// saves it.
		double newStartX = curPostion.latitude;
		double newStartY = curPostion.longitude;		 	
		double startX = funnyWayPoints.get(0).latitude;
		double startY = funnyWayPoints.get(0).longitude;
		// Example: route start (22.30, 114.10) and current position (22.31, 114.12) give a shift
		// of +0.01, +0.02, added to every point.
		double shareX = newStartX - startX; 
		double shareY = newStartY - startY;
		
		// Shifting by adding the same offset keeps the route's shape.
		for(int i = 0; i < funnyWayPoints.size();i++){
			LatLng newPoint = new LatLng(funnyWayPoints.get(i).latitude + shareX, 
					funnyWayPoints.get(i).longitude + shareY);			
			funnyWayPoints.set(i, newPoint);
		}		
		StringBuilder sb = new StringBuilder();		
		// Points 1 onward are serialized as "|lat,lon"; point 0 is left out, so reading the file
		// back gives one point fewer.
		for (int i = 1; i < funnyWayPoints.size(); i++) {
			LatLng latLng = funnyWayPoints.get(i);
			sb.append("|" + latLng.latitude + "," + latLng.longitude);
		}
		// runTrack must be set before initFunnyFile, which writes it to disk.
		runTrack = sb.toString();
		initFunnyFile();
	}

    private void initFunnyFile() {
        // Without mounted external storage nothing is written.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.e("sdcard", "no fucking sdcard");
        } else {
            // 新建文件夹
            File funnyPathFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData");
            if (!funnyPathFile.exists()) {
                funnyPathFile.mkdirs();
            }
            // 在SD卡上创建文件
            File funnyPathFile1 = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
            if (!funnyPathFile1.exists()) {
                try {
                    funnyPathFile1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // An existing file is deleted and recreated, so only the current route is kept.
                funnyPathFile1.delete();
                try {
                    funnyPathFile1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // SD卡上的文件中写入已经存在的数据
            try {
                // The serialized route is written in one call and the writer closed.
                fileWriter = new FileWriter(funnyPathFile1, true);
                fileWriter.write(runTrack);
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("location", Environment.getExternalStorageDirectory().getPath());
        }
    }

    private void initTestServiceReceiver() {
        // Created and registered only once; onDestroy unregisters it.
        if (mTestServiceReceiver == null) {
            mTestServiceReceiver = new TestServiceReceiver();
            IntentFilter filter = new IntentFilter("com.cctechhk.marathon.ui.rec.TestjService");
            try {
                registerAppReceiver(mTestServiceReceiver, filter);
            } catch (Exception e) {

            }
        }
    }

    public static void setOffsetLocation(double[] posPoint) {
        // Replaces the coordinates in posPoint with GpsCorrect's transformed pair; if the
        // transform throws or does not return exactly two values, posPoint is left unchanged.
        Log.e("lcy093000", "setOffsetLocation");
        double[] tposPoint = null;
        try {
            tposPoint = GpsCorrect.transform(posPoint[0], posPoint[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The result is copied back into the caller's array, so the caller sees the corrected
        // values through its own reference.
        if (tposPoint != null && tposPoint.length == 2) {
            System.arraycopy(tposPoint, 0, posPoint, 0, tposPoint.length);
        }
    }


    public static LatLng constructGaoDeLatLng(double latitude, double longitude) {
        // No coordinate conversion happens here; the values are used as given.
        LatLng ret = new LatLng(latitude, longitude);
        return ret;
    }

    private void send2RunningStopOrContinueListener(boolean RunningControlFlag) {
        Log.e("lcy093000", "send2RunningStopOrContinueListener");
        // Broadcasts run control to the service side: true means continue, false means stop.
        Intent intent = new Intent("com.cctechhk.marathon.ui.rec.RunningStop");
        intent.putExtra("controlFlag", RunningControlFlag);
        sendBroadcast(intent);
    }


    /**
     * 锁屏按钮滑动动画，isRight为true时锁定，为false时解锁
     */
    public void startLockAnimation(final boolean isRight) {
        // isShowBtn changes as the animation starts, so a pending restore task sees the new state
        // at once.
        this.isShowBtn = !isRight;
        // Slide distance: slider width minus right padding, button width and 5 dp; 600 - 20 - 120
        // - 15 = 445 px.
        float scrollLength = rightslide_ll.getWidth() - rightslide_ll.getPaddingRight() - btnLocked.getWidth() - UIUtils.dip2Px(5);
        ObjectAnimator translationX;
        // Locking slides the button from 0 to the end over 600 ms; unlocking slides it back.
        if (isRight) {
            translationX = ObjectAnimator.ofFloat(btnLocked, "translationX", 0.f, scrollLength);
        } else {
            translationX = ObjectAnimator.ofFloat(btnLocked, "translationX", scrollLength, 0.f);
        }


        translationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Locked: the lock icon, disabled and hidden controls, and the left-to-unlock
                // hint, since isShowBtn is now false.
                if (isRight) {
                    btnLocked.setBackgroundResource(R.drawable.lock);
                    btnFinish.setEnabled(false);
                    ivCamera.setEnabled(false);
                    btnFinish.setVisibility(View.GONE);
                    btnPause.setVisibility(View.GONE);
                    ivCamera.setVisibility(View.GONE);
                    goLeftSlideUI(!isShowBtn);
                } else {
                    btnLocked.setBackgroundResource(R.drawable.unlock);
                    btnFinish.setVisibility(View.VISIBLE);
                    btnPause.setVisibility(View.VISIBLE);
                    ivCamera.setVisibility(View.VISIBLE);
                    rightslide_ll.measure(0, 0);
                    int height = rightslide_ll.getMeasuredHeight();
                    ViewGroup.LayoutParams params = rightslide_ll.getLayoutParams();
                    params.height = height;
                    rightslide_ll.setLayoutParams(params);

                    btnPause.setEnabled(true);
                    btnFinish.setEnabled(true);
                    ivCamera.setEnabled(true);
                    noSlideUI();
                    startLockerTimeTask();
                }
                // Both endings leave isLocking false, which onResume uses to decide whether to
                // restore the controls.
                isLocking = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationX.setDuration(600);
        translationX.start();
    }

    @Override
    public void onClick(View v) {
        // Every click listener set to this activity goes through click.
        click(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity restarts the two-minute auto-lock countdown.
        startLockerTimeTask();
        return super.onTouchEvent(event);
    }

    /**
     * Turns horizontal flings on the lock buttons into lock or unlock: a leftward fling unlocks
     * and a rightward one locks, each only when the slide hint shows the matching direction.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {

            // Mostly vertical flings are ignored; a horizontal fling must exceed 100 px and 5
            // px/s, and the hint must contain "左" for a left fling or "右" for a right one, so the
            // check depends on the localized texts of left_to_unlock and right_to_lock.
            if (Math.abs(startEvent.getX() - endEvent.getX()) < Math.abs(startEvent.getY() - endEvent.getY())) {
                return false;
            } else {
                //左滑
                if ((startEvent.getX() - endEvent.getX()) > verticalMinistance && Math.abs(velocityX) > minVelocity && (lock_tips.getText().toString().contains("左"))) {
                    startLockAnimation(false);
                    //右滑
                } else if ((endEvent.getX() - startEvent.getX()) > verticalMinistance && Math.abs(velocityX) > minVelocity && (lock_tips.getText().toString().contains("右"))) {
                    startLockAnimation(true);
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Answering true on down lets the detector see the rest of the gesture.
            return true;
        }
    }

    /**
     * 跑步记录刷新
     */
    public class RefreshTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving before the views are bound are ignored.
            if (tvRunTime == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // The time fields are overwritten from the broadcast instead of the local timer.
            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");
            second = bundle.getInt("second");

            String strHour = getZeroAppend(hour);
            String strMinute = getZeroAppend(minute);
            String strSecond = getZeroAppend(second);

            tvRunTime.setText(strHour + ":" + strMinute + ":" + strSecond);
            // Time targets show the remaining time until it runs out, then the elapsed time with
            // the target-finished label.
            if (SettingTargetActivity.setTargetFlag == 3) {
                double resSecs = SettingTargetActivity.resHour * 60 * 60 + SettingTargetActivity.resMinute * 60 + SettingTargetActivity.resSecs;
                double nowSecs = hour * 60 * 60 + minute * 60 + second;
                if (resSecs - nowSecs >= 0) {
                    progressView.setTotalTime(UIutils.formatSecond((int) (resSecs - nowSecs)));
                } else {
                    progressView.setTotalTime(strHour + ":" + strMinute + ":" + strSecond);
                    progressView.setNameTextView(getResources().getString(R.string.target_finish));
                    progressView.setTextColor(Color.rgb(131, 188, 32));
                }
            } else {
                progressView.setTotalTime(strHour + ":" + strMinute + ":" + strSecond);
            }

            cnt++;
            String strTemp = tvRunMileages.getText().toString();
            double distM = 0.0d;
            // The mileage text is parsed as kilometres; a non-numeric text throws
            // NumberFormatException.
            distM = Double.parseDouble(strTemp) * 1000d;
            String strPace = RunDetailManager.calculateAveragePerKM(Double.parseDouble(strTemp), hour, minute, second);

            tvPace.setText(strPace);

            // Distance, speed and calorie texts are refreshed after the time and pace.
            setText4DistanceChanged();
        }
    }

    /**
     * 根据当前里程和用时计算平均配速
     */
    private String getAvrPace() {
        // Average pace per kilometre from the mileage text and the current time fields.
        String kmStr = tvRunMileages.getText().toString();
        String pace = RunDetailManager.calculateAveragePerKM(Double.parseDouble(kmStr), hour, minute, second);
        return pace;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("lcy093000", "onTouch");
        // Tracks horizontal swipe distance and speed for the views this listener is attached to.
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getX();

                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                //获取瞬时速度
                int xSpeed = getScrollVelocity();

                // Thresholds match XDISTANCE_MIN (150 px) and XSPEED_MIN (200 px/s); no action is
                // tied to them.
                if (distanceX > 150 && xSpeed > 200 && !GaoDeService.isContinue) {


                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true consumes every event.
        return true;
    }

    private void createVelocityTracker(MotionEvent event) {
        Log.e("lcy093000", "createVelocityTracker");
        // One tracker is obtained per gesture and fed every event.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        Log.e("lcy093000", "recycleVelocityTracker");
        // Released on finger up; the next down obtains a new tracker.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        // computeCurrentVelocity(1000) gives pixels per second; the absolute x velocity is
        // returned.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    class RateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each minute tick but only records a summary at minute 0, so one entry is
            // added per hour.
            Calendar calendar = Calendar.getInstance();
            int min = calendar.get(calendar.MINUTE);
            LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "min = " + min);
            if (min == 0) {
                double sum = 0;
                int size;
                // Before the first 300-sample block exists the raw samples are averaged;
                // afterwards the block averages are, e.g. 120 and 130 give 125. The list used is
                // cleared, and an empty one gives 0 / 0.0, which is NaN.
                if (mAvgRateList == null) {
                    for (Integer val : mAllRateList) {
                        sum = sum + val;
                    }
                    size = mAllRateList.size();
                    mAllRateList.clear();
                } else {
                    for (Double val : mAvgRateList) {
                        sum = sum + val;
                    }
                    size = mAvgRateList.size();
                    mAvgRateList.clear();
                }
                // The summary is stamped with the current time, then min and max return to their
                // sentinels.
                RateBean.HeartRateDataBean bean = new RateBean.HeartRateDataBean();
                bean.setMax(mMaxRate)
                        .setMin(mMinRate)
                        .setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .setAvg(sum / size);
                mRateDateBeanList.add(bean);
                mMaxRate = 0;
                mMinRate = 1000;
            }
        }
    }

    /**
     * Receives nothing it acts on; onReceive is empty.
     */
    public class GaodeAutoStopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back key presses are already consumed in onKeyDown.
        super.onBackPressed();
    }


    //上传错误日志
    private void upLoadErrorLog() {
        // Runs only when the previous run did not end in the resume state "1", so a resumed run
        // keeps its logs.
        if ("yes".equals("yes") && !"1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
            FileOutputStream fos;
            FileInputStream fis;
            mErrFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
            // An error file of at least 5 bytes and a debug log of at least 10 bytes are both
            // needed before anything is merged or sent.
            if (mErrFile.exists() && mErrFile.length() >= 5) {
                mLogFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                if (mLogFile.exists() && mLogFile.length() >= 10) {
                    try {
                        // The error file is appended to the debug log in 100-byte chunks.
                        fos = new FileOutputStream(mLogFile, true);
                        fis = new FileInputStream(mErrFile);
                        byte[] arr = new byte[100];
                        int len = 0;
                        while ((len = fis.read(arr)) != -1) {
                            fos.write(arr, 0, len);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String id = "";
                    // The user id comes from the first entry of the stored personal data; without
                    // one the id stays empty.
                    String personaldata = PreferenceUtils.getString(getApplicationContext(), "personaldata");
                    if (!TextUtils.isEmpty(personaldata)) {
                        PersonalCenterInfo mPersonDataCenterInfo = JsonUtils.object(personaldata, PersonalCenterInfo.class);
                        if (mPersonDataCenterInfo != null) {
                            if (mPersonDataCenterInfo.Infomation != null && mPersonDataCenterInfo.Infomation.size() > 0) {
                                id = mPersonDataCenterInfo.Infomation.get(0).ID;
                            }
                        }
                    }
                    // A device line with id, time, app version and phone details is appended
                    // before the log is copied.
                    final String LgTime = UIutils.getCurNomalTime("MM_dd_HH_mm");
                    final String version = UIutils.getVersion(null);
                    String device = UIutils.getManufacturer();
                    String model = Build.MODEL;
                    String release = Build.VERSION.RELEASE;
                    try {
                        FileWriter fw = new FileWriter(mLogFile, true);
                        fw.write("\r\n" + "upload where: GaodeAct");

                        fw.write("\r\n" + "id:" + id + "  --time:" + LgTime + "  --version:" + version
                                + "  --phone style:" + device + "  " + model + "  " + release + "\r\n");
                        fw.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("token", PreferenceUtils.getToken(this));
                    params.put("lang", "zh-hk");
                    CommConfig cfg = CommConfig.defaultConfig();
                    cfg.setContentType("application/json;charset=utf-8");// 设置json格式
                    cfg.setRequestType(4);

                    // Device details are sent as a JSON object in the User-Agent header.
                    HashMap<String, Object> headers = new HashMap<>();
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("Type", "Android");
                        jSONObject.put("Version", version);
                        jSONObject.put("Device", device); // 手机制造商
                        jSONObject.put("Model", model);   // 手机型号
                        jSONObject.put("Sdk", Build.VERSION.SDK);   // 手机版本
                        jSONObject.put("Release", release);   // 手机版本
                        jSONObject.put("deviceId", UIutils.getDeviceId(UsualApplication.getContext()));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    headers.put("User-Agent", jSONObject.toString());
                    cfg.setHead(headers);//设置head内容

                    HashMap<String, File> upFiles = new HashMap<>();
                    // The upload copy is named "<id>_<MM_dd_HH_mm>_log.txt"; dealSuccResponse
                    // deletes it after a successful upload.
                    mFileName = id + "_" + LgTime + "_log.txt";
                    mMyUpFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + mFileName);
                    FileUtil.copyFile(mLogFile, mMyUpFile, true);
                    upFiles.put("file", mMyUpFile);
                    // The response arrives in dealSuccResponse, which matches it by URL.
                    UsualCommTools.doAjax("http://upload.example:9999/marathon/run/log/errorLogUpload", params, upFiles, cfg, this);
                }
            }

        }
    }


    private void repeatLocation() {
        // Prepares the LOCATION broadcast intent, its PendingIntent and the AlarmManager, and
        // registers alarmReceiver for that action; alarmPi is what the exit paths cancel.
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        IntentFilter filter = new IntentFilter();
        // Request code 0 and flags 0 give one shared PendingIntent for this action.
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("LOCATION");

        try {
            // Registered as not exported on API 33 and above, like the other receivers.
            registerAppReceiver(alarmReceiver, filter2);
        } catch (Exception e) {

        }

        if (null != alarm) {
        }
    }

    private String getTwoNum(String temp) {
        // Pads a one-character string: "5" gives "05", longer strings are returned as they are.
        return temp.length() == 1 ? "0" + temp : temp;
    }
}
