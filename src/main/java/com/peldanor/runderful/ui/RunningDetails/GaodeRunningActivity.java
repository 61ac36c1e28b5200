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

public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {

    /**
     * A "LOCATION" broadcast restarts the tracking services, but only if GaoDeService is no longer
     * running.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                Log.e("lcy1020", "repeat start service");
                startGaoDeService();
            }
        }
    };
    private TimerTask timerTask;
    private Timer timer;
    private long prevMs = 0;

    Handler loginHandler;

    protected static Handler mHandler;

    private HomeKeyEventReceiver mHomeKeyEventReceiver;

    /**
     * Routes work by the "action" extra. Intents without extras are ignored.
     */
    public class RunDataRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;
            String action = bundle.getString("action");
            switch (action) {
                case "map|dis":

                    double lat = bundle.getDouble("lat");
                    double lon = bundle.getDouble("lon");
                    double dis = bundle.getDouble("dis");

                    break;
                case "PlayVoice":
                    // lastSeconds and isPaceString are passed unchanged to operatePlayVoice.
                    double lastSeconds = bundle.getDouble("lastSeconds");
                    boolean isPaceString = bundle.getBoolean("isPaceString");
                    operatePlayVoice(lastSeconds, isPaceString);
                    break;
                // "kill" ends the whole app process, not only this activity.
                case "kill":
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                    break;
                default:
                    break;
            }
        }
    }

    private RunDataRefreshReceiver mRunDataRefreshReceiver;

    private void startGaoDeService() {
        Log.e("lcy093000", "startGaoDeService");
        // Both services start only when GaoDeService is not already running. RunProtectService is
        // not checked on its own.
        if (!isGaoDeServiceRunning()) {
            Intent trackingServiceIntent = new Intent(this, GaoDeService.class);
            //开启后台定位service
            startService(trackingServiceIntent);
            startService(new Intent(this, RunProtectService.class));
        }
    }

    private boolean isGaoDeServiceRunning() {
        Log.e("lcy093000", "isGaoDeServiceRunning");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is made on
        // GaoDeService's class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String str = service.service.getClassName();
            if (GaoDeService.class.getName().equals(str)) {
                return true;
            }
        }
        return false;
    }

    private void stopGaoDeService() {
        Log.e("lcy093000", "stopGaoDeService");
        // Both services stop only if GaoDeService is found running.
        if (isGaoDeServiceRunning()) {
            Intent trackingServiceIntent = new Intent(context, GaoDeService.class);
            context.stopService(trackingServiceIntent);
            context.stopService(new Intent(context, RunProtectService.class));
            // Resetting isFirstLcation makes the next GaoDeService start treat its first location
            // as the first again.
            GaoDeService.isFirstLcation = true;
        }
    }

    private void openGPSSettings() {
        Log.e("lcy093000", "openGPSSettings");
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The prompt appears only when either the GPS or the network provider is off. Both must be
        // on to skip it.
        if (gps && network) {
            return;
        }

        new AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(getString(R.string.non_gps).toString()).setPositiveButton(getString(R.string.confirm).toString(),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK result is set before leaving for settings, so a caller waiting on
                        // this activity sees RESULT_OK.
                        GaodeRunningActivity.this.setResult(Activity.RESULT_OK);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // NEW_TASK lets the settings screen start outside this activity's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // Fall back to the general settings screen
                            intent.setAction(Settings.ACTION_SETTINGS);
                            // If neither settings screen can be opened, the failure is dropped and
                            // the dialog still closes.
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();


    }

    private void protectInBackgroundForHuaWei() {
        AlertDialog1 alertDialog1 = new AlertDialog1(this);
        alertDialog1.show();
    }

    // Dispatches distance and GPS status updates by msg.arg1
    protected void initHandler() {
        // mHandler is static and built only once. Every later instance reuses it, and its
        // callbacks run on the instance that first created it.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Dispatch uses arg1, not what, so senders must put GPS_LOCAITON_CHANGED
                        // or UPDATE_GPS_STATUS in arg1.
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
    private static final int XSPEED_MIN = 200;
    private static final int XDISTANCE_MIN = 150;
    private static final int UPDATE_GPS_STATUS = 4;
    private static final int UPDATE_TIME_SUCCESS = 1;
    private static final int GPS_LOCAITON_CHANGED = 3;

    public static String shareID = "";
    public static StringBuilder testDis = new StringBuilder();
    public static String RECORD_EXIT_MINUTE_IS = "record exit minute";
    public static boolean beginFromGRAct = false;
    public static boolean isServiceFirst = true;

    public class GaoLocationChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    GaoLocationChangedReceiver locationReceiver;

    private RefreshTimeReceiver refreshTimeReceiver;

    private static boolean tempIsNewRunning = false;

    /**
     * Stops only GaoDeService. Unlike stopGaoDeService, it leaves RunProtectService running and
     * does not reset isFirstLcation.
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
     * Shows the "speed" extra as the pace text exactly as received.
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
    private ArrayList<LatLng> funnyWayPoints;//花样跑中出现的折线点；
    private ArrayList<LatLng> orderWayPoints;//运动轨迹point
    public static AMap aMap;
    public static String mCurSpeed;
    //创建线
    private PolylineOptions options;
    private static final int LINE_WIDTH = 5;
    private int[] colorList = {-8519936, -1972712, -270308, -2216960};

    @InjectView
    private MapView mapView;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;

    private long mCurTimeLong;
    private RunLog dayLog;

    Button btnPause;//暂停/开始按钮
    Button btnFinish;//结束按钮
    private Button btnLeft;
    private Button btnLocked;

    private RelativeLayout mapRelativeLayout;
    File file;
    FileWriter fileWriter;
    File logFile;
    FileWriter logFileWriter;
    File mLogFile;
    File myfile;
    private File mErrFile;
    private File mMyUpFile;
    private String mFileName;
    private TextView calOrDistanceTextView;
    private TextView tvUsingKcal, tvRunMileages;

    private TextView tvPace;//配速
    private LinearLayout running_detail_llLayout, buttonsLinearLayout;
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
    private ImageButton temp_to_share;
    private ImageButton hide1;
    private ImageButton hide2;
    private BottomSheetBehavior bottomSheetBehavior;
    private ViewTreeObserver.OnGlobalLayoutListener bugsOnGlobalLayoutListener;

    private ImageButton lock;//防误触按钮
    private ImageView iv_heartrate;
    private ImageView heartRateImageView;
    private boolean isStartTime = false;
    // 心率数据相关
    private RateReceiver mRateReceiver;
    private RateBean mRateBean;

    private List<RateBean.HeartRateDataBean> mRateDateBeanList;
    private List<Integer> mRateList;
    private float mCurX, mCurY, mDownX, mDownY;

    private List<Double> mAvgRateList;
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

            // Home and recent-apps presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS and differ only
            // in the "reason" extra.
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
    private static Marker marker;

    private Bundle savedInstanceState;
    private RouteBean routeReslut;
    private int routeID = -1;
    Point point;
    LatLng lastExceptionPole;
    private double lastTotalSeconds;

    // 锁屏初始化
    private TextView lock_tips;
    private ImageView mIvGps;
    private LinearLayout mLlAnimation;

    private Timer pauseTimer;
    private TimerTask pauseTimerTask;

    private boolean isPause = false;

    private Thread mPauseThread; // 中断线程（记录暂停点所在位置以及时间）
    private Thread mRecordThread; // 记录线程（循环记录）


    private boolean isDoingSave = false;


    private int mMinRate = 1000;
    private int mMaxRate;

    //摄像头相关
    private ImageView ivCamera;

    //防误触相关
    private int mExcessiveCount;
    private Timer mCheckGPSTimer;
    private Intent alarmIntent = null;
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;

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
    private int mTimeCount;

    private int cnt = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private int preSecond = 0;
    private int preMinute = 0;
    private int preHour = 0;

    long date = System.currentTimeMillis();
    boolean change = false;
    private String btnslideflag = "0";
    private boolean mIsGoRun = false;
    private boolean isDestroy = false;
    private boolean isNor = false;
    volatile boolean isLocking = true;
    int i = 0;
    double longDis = 0.0;
    List<Location> liLocations = new ArrayList<>();
    float[] floats = {60.0F, 61.0F, 62.0F, 63.0F, 64.0F, 80.0F, 81.0F, 60.0F, 61.0F, 80.0F, 60.0F, 81.0F, 60.0F, 60.0F,
            60.0F};
    int num = -1;
    int firstMapHeight = 0;
    int countPauseTime = 0;
    private boolean isShowBig = false;
    public StringBuilder paceHisStringBuilder = new StringBuilder();
    private double lastLat = 0.0;
    private double lastLon = 0.0;
    private double curMyDis = 0.0;
    private int funnyPathPol = 0;
    private int funnyRunningCounting = 0;
    private boolean alreadyDraw = false;
    private int verticalMinistance = 100;
    private int minVelocity = 5;
    boolean isShowBtn = true;
    int width = 1080;
    private boolean isExceptionDraw = false;
    boolean isTime = true;


    private void stopLockerTimeTask() {
        if (mLockTimer != null) {
            mLockTimer.cancel();
        }
    }
    private Runnable lockRunnable;
    private Runnable unlockRunnable;

    private Timer mLockTimer;
    private static final int LOCKER_TIME_TIMEOUT = 2;

    // 每两分钟自动锁屏一次，开关值为 2 时不启用
    private void startLockerTimeTask() {
        // The switch is stored as a long and narrowed to int. A missing value reads as 0, and only
        // 2 disables auto-lock.
        int autoSwitch = (int) PreferenceUtils.getLong(getApplicationContext(), "autoLockSwitch", 0);

        if (autoSwitch != 2) {
            // Any earlier timer is cancelled first, so at most one lock countdown is pending.
            if (mLockTimer != null) {
                mLockTimer.cancel();
            }
            mLockTimer = new Timer();
            mLockTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Timer callbacks run on a background thread, so the view changes are posted
                    // to the UI thread.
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
                            // Cancelling here makes the lock fire once, two minutes after start.
                            // The 120000 ms period does not repeat unless startLockerTimeTask is
                            // called again.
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

        // While SysConstants.isNewRunning is set, the distance, speed and calorie views are left
        // unchanged.
        if (SysConstants.isNewRunning) {
            return;
        }

        double distance = curMyDis;
        tvRunMileages.setText(UsualTools.getM2KM(distance));
        if (SettingTargetActivity.setTargetFlag == 1) {
            // resDIS is in kilometres and curMyDis in metres. For example, resDIS 5 and curMyDis
            // 1200 gives 3800 m remaining. A negative remainder is not shown.
            if (SettingTargetActivity.resDIS * 1000 - (curMyDis) >= 0) {
                progressView.setDistance(UsualTools.getM2KM(SettingTargetActivity.resDIS * 1000 - (curMyDis)));
            }

            // Reaching the target resets setTargetFlag to 0, so the finish text is set once. Later
            // calls take the else branch and show total distance.
            if (SettingTargetActivity.resDIS * 1000 <= curMyDis) {
                progressView.setNameTextView(getResources().getString(R.string.target_finish));
                progressView.setTextColor(Color.rgb(131, 188, 32));
                SettingTargetActivity.setTargetFlag = 0;

            }

        } else {
            progressView.setDistance(UsualTools.getM2KM(distance));
        }
        // Distance is passed in kilometres together with the elapsed hour, minute and second
        // fields.
        tvSpeed.setText(RunDetailManager.calculateAveragePerHour(distance / 1000, hour, minute, second));
        // The check is on user_height, but the value read is user_weight. parseInt or parseDouble
        // throws if that weight is not numeric.
        if (PreferenceUtils.containStr(this, "user_height")) {
            if (SettingTargetActivity.setTargetFlag == 2) {
                if (SettingTargetActivity.resCAL <= Integer.parseInt(UsualTools.getUsingKcal(distance, Integer.parseInt(PreferenceUtils.getString(this, "user_weight"))))) {
                    progressView.setNameTextView(getResources().getString(R.string.target_finish));
                    progressView.setTextColor(Color.rgb(131, 188, 32));
                    tvUsingKcal.setText(UsualTools.getM2KM(distance));
                } else {
                    // Shows calories still to burn: resCAL minus the calories computed for the
                    // current distance.
                    progressView.setDistance("" + (SettingTargetActivity.resCAL - Double.parseDouble(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))))));
                    tvUsingKcal.setText(UsualTools.getM2KM(distance));
                }
            } else {
                tvUsingKcal.setText(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))));
            }
        }

        if ("yes".equals("yes")) {
            // After 50 m with calories still showing "0", up to three lines are appended to
            // logFile. The counter resets as soon as calories show a non-zero value.
            if (distance > 50 && "0".equals(tvUsingKcal.getText().toString().trim())) {
                if (recKcalZero < 3) {
                    recKcalZero += 1;

                    try {
                        // FileWriter is opened in append mode, so earlier log lines are kept.
                        FileWriter fw = new FileWriter(logFile, true);
                        fw.write("is record weight：" + PreferenceUtils.containStr(this, "user_height") + "dis:" + distance + "\r\n");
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

    int recKcalZero = 0;

    // 方法描述：处理GPS状态改变

    private void dealGpsStatusChange() {
        Log.e("lcy093000", "dealGpsStatusChange");
        try {
            Long longt = System.currentTimeMillis();
            boolean okGps;

            LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            okGps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // GPS provider switched off reports -1, which is distinct from 0 (provider on but no
            // last fix).
            if (!okGps) {
                gpsStatus = -1;
                gpsHandler.sendEmptyMessage(-1);
            } else {
                // Without either location permission the method returns without touching gpsStatus
                // or notifying gpsHandler, so the indicator keeps its last state.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;

                } else {

                    Location location;
                    // Only the GPS provider's cached fix is read; a network fix never counts
                    // toward the signal level.
                    location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        float accuracy = (float) location.getAccuracy();
                        // Accuracy is in metres, and smaller is better. Bands map to status 1
                        // (weakest) up to 5: 45 m gives 4, exactly 60 m gives 4, exactly 90 m
                        // gives 3 and 20 m gives 5. Above 150 m no band matches, so gpsStatus
                        // keeps its previous value and gpsHandler gets no message.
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

    public static boolean isAlarm = true;
}
