package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.peldanor.runderful.ui.RunningDetails.utils.RunDetailManager;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.view.ProgressView;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UsualTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GaodeRunningActivity extends UsualFragmentActivity implements
        AMap.OnMarkerClickListener,
        AMap.OnMapScreenShotListener,
        View.OnTouchListener,
        View.OnClickListener,
        LocationSource {

    public static boolean beginFromGRAct = false;

    private TextView tvRunMileages;// 公里数
    private TextView tvRunTime;
    private TextView tvPace;
    private TextView tvSpeed;
    private TextView tvUsingKcal;
    private AudioManager audio;
    File logFile;
    private LinearLayout mLlAnimation;
    private LinearLayout mLlGpsLevel;
    private ProgressView progressView;

    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    private long prevMs = 0;

    private Timer timer;
    private TimerTask timerTask;

    private boolean isPause = false;

    private boolean mIsGoRun = false;
    private boolean isNor = false;

    int recKcalZero = 0;
    private boolean isStartTime = false;

    private int preSecond = 0;
    private int preMinute = 0;
    private int preHour = 0;

    int countPauseTime = 0;
    private double curMyDis = 0;

    private boolean isExceptionDraw = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 这句话放到setContentView之前就可以去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_running_two);

        mLlAnimation = (LinearLayout) findViewById(R.id.ll_run_all);
        initView();
        initEvent();

        PreferenceUtils.setString(getApplicationContext(), "isService", "true");

        // The stored run state picks the start-up path. "5" is a fresh run with a countdown, "1"
        // resumes a saved run, "2" is rewritten to "1", and "4" runs goRun().
        String RE_RUN_STATE = PreferenceUtils.getString(getApplicationContext(), "re_run again");
        LogUtil.e("跑步状态 " + RE_RUN_STATE);
        if ("5".equals(RE_RUN_STATE)) {

            PreferenceUtils.setString(context,"is service run","yes");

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

        // Only the stored value is changed here. This launch still holds "2" locally, so the
        // resume branch below is not taken; a later launch reads "1".
        if ("2".equals(RE_RUN_STATE)) {
            PreferenceUtils.setString(getApplicationContext(), "re_run again", "1");
            String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
            List<String> lis = new ArrayList<String>();
            lis.add(curNomalTime + " runAct kill self enter" + "\r\n");
            FileUtil.writeSaveState(lis, "lcy_dis_log");
        }

        if ("1".equals(RE_RUN_STATE)) {
            SysConstants.isNewRunning = false;
            beginFromGRAct = true;
            isExceptionDraw = true;
            // Counts resumed launches. It is reset to 0 on paths "5" and "4".
            Long exitCount = PreferenceUtils.getLong(getApplicationContext(), "RUN_EXIT_COUNT");
            exitCount = exitCount + 1;
            PreferenceUtils.setLong(getApplicationContext(), "RUN_EXIT_COUNT", exitCount);

            String curDis = PreferenceUtils.getString(getApplicationContext(), "record exit distance");
            if (curDis != null && curDis.length() > 0) {
                // The saved distance is applied only while the static total is still 0, so a value
                // already held in this process is not overwritten.
                if (Route.curTotalDis == 0) {
                    Route.curTotalDis = Double.parseDouble(curDis);
                }
            }

            String pace = PreferenceUtils.getString(getApplicationContext(), "run_pace_0411");
            if (!TextUtils.isEmpty(pace)) {
                // The pace history is replaced with the saved string, not appended to.
                if (GaoDeService.paceHisStringBuilder != null) {
                    GaoDeService.paceHisStringBuilder.delete(0, GaoDeService.paceHisStringBuilder.length());
                }
                GaoDeService.paceHisStringBuilder = new StringBuilder();
                GaoDeService.paceHisStringBuilder.append(pace);
            }

            String initTime = PreferenceUtils.getString(getApplicationContext(), "init run time01");
            // "init run time01" must hold a number here. Restoring prevMs makes the elapsed time
            // span the whole run, not just this launch.
            prevMs = Long.parseLong(initTime);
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
            // A fresh run clears every stored counter and stamps new start times before anything
            // reads them.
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

            // Besides the broadcast, "is service run" is also stored as "yes" in preferences.
            Intent intent = new Intent("com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB");
            Bundle bundle = new Bundle();
            bundle.putString("is service run", "yes");
            PreferenceUtils.setString(context, "is service run", "yes");
            intent.putExtras(bundle);
            UsualApplication.mContext.sendBroadcast(intent);

        } else if ("4".equals(RE_RUN_STATE)) {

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
            PreferenceUtils.setString(this, "re_run again", "1");
            beginFromGRAct = true;
            goRun();
        }

        // When not paused, path "5" does not start the timer here. onAnimationEnd starts it after
        // the countdown.
        if (!"yes".equals(PreferenceUtils.getString(getApplicationContext(), "is cur pause"))) {

            if ("5".equals(RE_RUN_STATE)) {
                send2RunningStopOrContinueListener(false);
            } else {
                startTimeTask();
            }

        } else {
            // Paused restore: the baseline comes from the saved hour/minute/second, and prevMs is
            // set to now, so addMsToTime(0) shows exactly the saved time.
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

            addMsToTime(0);
            showTimeUI(this.hour, minute, second);
            showPaceUI(this.hour, minute, second);
            // isPause is still false here, so the toggle makes it true and operatorStop() runs.
            isPause = !isPause;
            countPauseTime = 0;
            if (isPause) {
                operatorStop();
            }
            isStartTime = true;
            curMyDis = Route.getCurDisForTotalDis();
            showSettingTarget(curMyDis);
        }

    }

    /**
     * Any earlier timer is cancelled first so only one task ever ticks. prevMs is kept if it was
     * already restored, so time on a resumed run counts from the original start; otherwise the run
     * starts now.
     */
    public void startTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        if (prevMs < 1) {
            prevMs = System.currentTimeMillis();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // While paused the clock does not advance. Pause seconds are counted and added to
                // the per-process "pause time" value every fifth tick, and the counter then
                // restarts at 0.
                if (isPause) {
                    countPauseTime++;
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
                    // Elapsed time comes from the wall clock, not from the number of ticks, so a
                    // late tick does not make the clock drift. Integer division truncates: 2999 ms
                    // counts as 2 s.
                    long currMs = System.currentTimeMillis();
                    long tempMs = currMs - prevMs;
                    long addSecond = tempMs / 1000;
                    addMsToTime((int) addSecond);
                    if (!SysConstants.isNewRunning) {
                        // The TimerTask runs on the Timer thread, so the view updates are posted
                        // to the UI thread.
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

        // The first tick runs at once, then once per 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    private void showTimeUI(int myhour, int myminute, int mysecond) {
        String hourStr = getZeroAppend(myhour);
        String minuteStr = getZeroAppend(myminute);
        String secondStr = getZeroAppend(mysecond);

        tvRunTime.setText("" + hourStr + ":" + minuteStr + ":" + secondStr);
        // With setTargetFlag 3 the progress view counts down to the target time. Example: a target
        // of 0:30:00 (1800 s) at 0:12:30 (750 s) shows 1050 s. Once the target is passed it shows
        // the elapsed time and the finished text instead.
        if (SettingTargetActivity.setTargetFlag == 3) {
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

    private void showPaceUI(int myhour, int myminute, int mysecond) {

        String paceKil = tvRunMileages.getText().toString();

        // Pace is worked out from the kilometre text in tvRunMileages, which showSettingTarget
        // writes, so that text must parse as a double.
        tvPace.setText(RunDetailManager.calculateAveragePerKM(Double.parseDouble(paceKil), hour, minute, second));
    }

    private void showData() {
        showTimeUI(hour, minute, second);
        showPaceUI(hour, minute, second);
        if (!SysConstants.isNewRunning) {
            double distance = curMyDis;
            LogUtil.e("跑步距离 " + distance + "M");
            showSettingTarget(distance);
            operateMap(GaoDeService.lastLatPY, GaoDeService.lastLonPY, Route.curTotalDis,GaoDeService.mSpeed);
            // The GPS indicator is refreshed only when the seconds value is a multiple of 5.
            if (second % 5 == 0) {
                showGpsLevel(GaoDeService.mSatellites);
            }
        }
    }

    /**
     * Maps satellite count to bars: under 5 gives 0, 5–7 gives 1, 8–11 gives 2, and 12 or more
     * gives 3.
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

    /**
     * Child 0 is never recoloured. Children 1..level turn orange and the rest turn light. Nothing
     * happens unless there are exactly 4 children.
     */
    private void showGpsUI(int level) {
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
     * distance is in metres, while resDIS is in kilometres, hence the ×1000. Example: resDIS 5 at
     * 3200 m leaves 1800 m to show.
     */
    private void showSettingTarget(double distance) {
        tvRunMileages.setText("" + UsualTools.getM2KM(distance));
        if (SettingTargetActivity.setTargetFlag == 1) {
            if (SettingTargetActivity.resDIS * 1000.0F - distance >= 0) {
                progressView.setDistance("" + UsualTools.getM2KM(SettingTargetActivity.resDIS * 1000.0F - distance));
            }
            if (SettingTargetActivity.resDIS * 1000.0F <= distance) {
                progressView.setNameTextView(getResources().getString(R.string.target_finish));
                progressView.setTextColor(Color.rgb(131, 188, 32));
                // Clearing the flag means later calls fall through to the plain distance display,
                // so the finished state is applied only once.
                SettingTargetActivity.setTargetFlag = 0;
            }
        } else {
            progressView.setDistance("" + UsualTools.getM2KM(distance));
        }
        tvSpeed.setText(RunDetailManager.calculateAveragePerHour(distance / 1000, hour, minute, second));

        if (PreferenceUtils.containStr(this, "user_height")) {
            if (SettingTargetActivity.setTargetFlag == 2) {
                if (SettingTargetActivity.resCAL <= Integer.parseInt(UsualTools.getUsingKcal(distance, Integer.parseInt(PreferenceUtils.getString(this, "user_weight"))))) {
                    progressView.setNameTextView(getResources().getString(R.string.target_finish));
                    progressView.setTextColor(Color.rgb(131, 188, 32));
                    tvUsingKcal.setText("" + UsualTools.getM2KM(distance));
                } else {
                    progressView.setDistance("" + UsualTools.getM2KM("" + (SettingTargetActivity.resCAL - Double.parseDouble(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight")))))));
                    tvUsingKcal.setText("" + UsualTools.getM2KM(distance));
                }

            } else {
                tvUsingKcal.setText(UsualTools.getUsingKcal(distance, Double.parseDouble(PreferenceUtils.getString(this, "user_weight"))));
            }
        }

        if ("yes".equals("yes")) {
            // Past 50 m a calorie display of "0" is logged at most 3 times in a row; the count
            // resets as soon as a non-zero value is shown.
            if (distance > 50) {
                if ("0".equals(tvUsingKcal.getText().toString().trim())) {
                    if (recKcalZero < 3) {
                        recKcalZero++;
                        try {
                            FileWriter fw = new FileWriter(logFile, true);
                            fw.write("is record weight：" + PreferenceUtils.containStr(this, "user_height") + "dis:" + distance + "\r\n");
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


    private void stopTimeTask() {

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Rebuilds the clock from the saved baseline (preHour:preMinute:preSecond) plus the seconds
     * elapsed since prevMs, rather than adding to the previous tick, so calling it with 0 just
     * shows the baseline. Example: baseline 0:59:50 plus 75 s gives second 125, then minute 61 and
     * second 5, then hour 1 and minute 1, so 1:01:05. Hours never wrap.
     */
    private void addMsToTime(int addSecond) {
        second = preSecond;
        minute = preMinute;
        hour = preHour;

        second = second + addSecond;
        if (second >= 60) {
            minute = minute + (int) (second / 60);
            second = second % 60;
        }
        if (minute >= 60) {
            hour = hour + (int) (minute / 60);
            minute = minute % 60;
        }
    }

    int i = 0;
    List<Location> liLocations = new ArrayList<Location>();

    /**
     * 显示三秒倒数动画
     */
    private void initAnimation() {

        final ImageView imageView = (ImageView) findViewById(R.id.count);
        imageView.setImageResource(R.drawable.count_3);

        // measure(0, 0) asks for the unconstrained size, so the height is known before layout.
        // Example: screen 1920 and image 200 give a slide from -200 to 860, which centres the
        // image.
        imageView.measure(0, 0);
        float moveHeight = UIutils.getScreenHeight(this) / 2 - imageView.getMeasuredHeight() / 2;
        Animation animation = new TranslateAnimation(0, 0, -imageView.getMeasuredHeight(), moveHeight);
        animation.setDuration(1000);
        animation.setRepeatCount(2);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);

        final int[] counts = new int[]{R.drawable.count_2, R.drawable.count_1};
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // i cycles over the two entries of counts; resetting at 2 keeps the index in range
                // if the listener fires again.
                if (i == 2) {
                    i = 0;
                }
                imageView.setImageResource(counts[i++]);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlAnimation.setVisibility(View.GONE);
                EventBus.getDefault().post("GaodeAct_BeginRun");
                startTimeTask();
            }
        });
    }

    private void goRun() {
        InputStreamReader isr = null;
        BufferedReader bufReader = new BufferedReader(isr);
        String Result = "";
        // Any existing file is deleted and recreated, so the copy always starts empty.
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
        // Records are split on "|" and the last segment is never parsed. Each record must be
        // "lat,lon~x", and each coordinate needs more than 3 characters.
        String[] strs = Result.split("\\|");
        Location lastLoc = null;
        for (int i = 0; i < (strs.length - 1); i++) {
            Log.e("lcy1020", "read detail:" + strs[i]);
            String[] latLogSpeed = strs[i].split("~");
            if (latLogSpeed.length == 2) {
                String[] points = latLogSpeed[0].split(",");
                if (points.length > 1 && points[0].length() > 3 && points[1].length() > 3) {
                    Location location = new Location("");
                    location.setLatitude(Double.parseDouble(points[0]));
                    location.setLongitude(Double.parseDouble(points[1]));
                    // Points with a zero latitude or longitude are dropped.
                    if (location.getLatitude() == 0 || location.getLongitude() == 0) {
                        continue;
                    }

                    // The first valid point only seeds lastLoc and is not added. After that, a
                    // point is added only when it differs from the previous one.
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
     * Returns the straight-line distance in metres between the two points, computed by AMapUtils.
     */
    public double getDistance(Location loc1, Location loc2) {
        LatLng start = new LatLng(loc1.getLatitude(), loc1.getLongitude());
        LatLng end = new LatLng(loc2.getLatitude(), loc2.getLongitude());
        return AMapUtils.calculateLineDistance(start, end);
    }

}
