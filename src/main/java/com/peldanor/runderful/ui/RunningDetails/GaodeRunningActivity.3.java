package com.peldanor.runderful.ui.RunningDetails;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.pojo.RunLog;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.view.ProgressView;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualLog;
import com.selnora.client.util.UsualTools;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 开始跑步界面
 */
public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener, AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {
    private static boolean tempIsNewRunning = false;
    public static boolean isServiceFirst = true;

    AlarmManager alarmManager;

    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    private RunLog dayLog;
    private LinearLayout usingKcalLayout, loginLayout;
    private RelativeLayout rightslide_ll;
    private TextView tvRunMileages, tvRunTime;
    private TextView tvSpeed, tvUsingKcal, calOrDistanceTextView, lock_tips;

    private ImageView ivCamera;
    private ProgressView progressView;
    /**
     * 按钮
     */
    Button btnPause;
    Button btnFinish;
    private LinearLayout buttonsLinearLayout;
    private Button btnLocked, btnLeft;
    private Runnable lockRunnable, unlockRunnable;
    private String btnslideflag = "0";
    private int height;
    private GestureDetector mGestureDetector;

    private boolean mIsGoRun = false;
    boolean isShowBtn = true;

    File myfile;
    File logFile;

    Handler gpsHandler, loginHandler;


    @Override
    protected void initData() {
        isServiceFirst = true;
        dayLog = new RunLog();
        UsualLog.error("initData", "initData.................");
        // The bounds are cleared here, before startGaoDeService below, so they begin at zero on
        // each initData.
        GaoDeService.minLatitude = 0.0;
        GaoDeService.maxLatitude = 0.0;
        GaoDeService.minLongitude = 0.0;
        GaoDeService.maxLongitude = 0.0;
        upLoadErrorLog();
        if (myfile == null) {
            // The directory is created first because createNewFile on the file path fails when its
            // parent is missing.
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
                // The location file is kept when "re_run again" is "1" or mIsGoRun is set.
                // Otherwise it is emptied by deleting and recreating it.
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
                    // Before the log is wiped, its contents are copied to a file named by the
                    // current minute, such as "05-14_09_30_log.txt". Two wipes in the same minute
                    // target the same name.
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
                                // The first line of the fresh log records the start time and the
                                // current "re_run again" value.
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
            File logErrFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
            // The error file is only created when it is missing and is never emptied here, so it
            // accumulates across runs.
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

        // The flag is read once and cleared at once, so only this start sees it as a new run.
        tempIsNewRunning = SysConstants.isNewRunning;
        SysConstants.isNewRunning = false;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        startGaoDeService();
        repeatLocation();
        initLocationReceiver();
        initPaceReceiver();
        initRunDataRefreshReceiver();
        initTestServiceReceiver();
        startLockerTimeTask();
        gpsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        // This handler must exist before showKcalOrLogin below, which posts to it. Message 2015
        // shows the login prompt and 2016 shows the kcal panel.
        loginHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2015) {
                    usingKcalLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                } else if (msg.what == 2016) {
                    usingKcalLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                }

            }
        };

        showKcalOrLogin();

        // A flag of 0 means no target is set. 1 is a distance target, 2 is calories and 3 is time.
        // Only the calorie mode also relabels calOrDistanceTextView to distance.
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
        mGestureDetector = new GestureDetector(this, new LearnGestureListener());
        btnLocked.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btnslideflag = "btnLocked";
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press the action buttons are hidden and a lock or unlock hint is
                        // shown, chosen by the inverse of isShowBtn.
                        goLeftSlideUI(!isShowBtn);
                        btnFinish.setVisibility(View.GONE);
                        btnPause.setVisibility(View.GONE);
                        ivCamera.setVisibility(View.GONE);
                        // A measure spec of 0 is UNSPECIFIED, so the panel is measured at its
                        // natural height and the layout height is fixed to that after the buttons
                        // were hidden.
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
                    case MotionEvent.ACTION_UP:
                        // Any pending restore is cancelled first, so repeated releases leave only
                        // one restore, 1000 ms after the last release.
                        if (lockRunnable != null) {
                            UIUtils.removeTask(lockRunnable);
                        }
                        lockRunnable = new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.postTaskSafely(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The buttons come back only if isShowBtn is still true
                                        // when the delay ends.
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
                        UIUtils.postTaskDelay(lockRunnable, 1000);
                        break;
                }
                buttonsLinearLayout.invalidate();
                // Whether the touch counts as consumed is left to the gesture detector. The switch
                // above only changes the UI.
                return mGestureDetector.onTouchEvent(event);
            }
        });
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
                        // The unlock hint is cleared 4000 ms after the last release. An earlier
                        // pending clear is cancelled first.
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
                        UIUtils.postTaskDelay(unlockRunnable, 4000);
                        break;
                }
                buttonsLinearLayout.invalidate();
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Hides the hint and removes the panel background that goLeftSlideUI set.
     */
    private void noSlideUI() {
        lock_tips.setText("");
        lock_tips.setVisibility(View.GONE);
        rightslide_ll.setBackground(null);
    }


    /**
     * true shows the unlock hint on a transparent shape. false shows the lock hint on a gray
     * shape.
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
        Log.e("lcy093000", "showKcalOrLogin");
        if (!UsualTools.isEmptyStr(PreferenceUtils.getToken(getApplicationContext()))
                && !PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {   //已登陆且未跳过登陆
            // The kcal panel is shown only when a token is stored and the skip flag is not set.
            loginHandler.sendEmptyMessage(2016);
        } else {
            // If the user is not logged in or skipped login, a token held in memory is copied into
            // preferences, and the layouts are left as they are.
            if (!TextUtils.isEmpty(UsualApplication.appToken)) {
                PreferenceUtils.setString(getApplicationContext(), "logintoken", UsualApplication.appToken);
            } else {
                Toast.makeText(getApplicationContext(), "账号异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GaodeRunningActivity.this, LoginActivity.class);
                GaodeRunningActivity.this.startActivity(intent);
                finish();
                // Setting "re_run again" to "3" means the next initData does not see "1". It then
                // empties the location file and archives and resets the log.
                PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
                List<String> lis = new ArrayList<String>();
                // Only whether the token is set is logged, never its value.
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
        // Adds a duration to the hour/minute/second counters. Each carry adds at most one unit, so
        // second and minute must be below 60 before the call. Example: 0:59:50 plus 3675 gives
        // addHour 1, addMin 1 and 15 seconds, so second reaches 65 and becomes 5 with one carried,
        // minute reaches 61 and becomes 1 with one carried, and the result is 2:01:05.
        Log.e("lcy093000", "setAddSecond");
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
        tvRunMileages.setText(dayLog.getMileage());
        progressView.setDistance(dayLog.getMileage());
        tvRunTime.setText(dayLog.getDuration());
        progressView.setTotalTime(dayLog.getDuration());
        // The counters are re-synced from the stored duration only when it has exactly three
        // colon-separated parts. Any other shape leaves the previous hour, minute and second in
        // place.
        String[] times = dayLog.getDuration().split(":");
        if (times.length == 3) {
            hour = UsualTools.getInt(times[0]);
            minute = UsualTools.getInt(times[1]);
            second = UsualTools.getInt(times[2]);
        }
        tvSpeed.setText(dayLog.getSpeed());
        tvUsingKcal.setText(dayLog.getEnegyExpend());
    }

}
