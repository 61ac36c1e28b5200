package com.peldanor.runderful.ui.RunningDetails;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.device.BleHandlerManager;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateBean;
import com.peldanor.runderful.ui.RunningDetails.pojo.RunLog;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.peldanor.runderful.ui.RunningDetails.utils.ScreenShotUtil;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.realm.RealmTools;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.google.gson.Gson;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.inject.annotation.InjectView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UsualImageUtil;
import com.selnora.client.util.UsualTools;

import io.realm.RealmResults;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

/**
 * Run screen backed by the AMap map. It shows time, distance, pace, speed and calories from
 * broadcasts, and it ends a run either by discarding it or by storing it through saveToServer.
 */
public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {
    public static AMap aMap;
    public static boolean beginFromGRAct = false;
    public static boolean isAlarm = true;
    AlarmManager alarmManager;
    private RunLog dayLog;
    File file;
    private double lastTotalSeconds;
    GaoLocationChangedReceiver locationReceiver;
    File logFile;
    FileWriter logFileWriter;
    private Timer mCheckGPSTimer;
    private long mCurTimeLong;
    private HomeKeyEventReceiver mHomeKeyEventReceiver;
    private boolean mNeedListening;
    private RateBean mRateBean;
    private RateReceiver mRateReceiver;
    private RunDataRefreshReceiver mRunDataRefreshReceiver;
    private TestServiceReceiver mTestServiceReceiver;
    @InjectView
    private MapView mapView;
    private PaceReceiver paceReceiver;
    PendingIntent pendingIntent;
    private RefreshTimeReceiver refreshTimeReceiver;
    private TextView tvPace;
    private TextView tvRunMileages;
    private TextView tvRunTime;
    private TextView tvSpeed;
    private TextView tvUsingKcal;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private boolean isDoingSave = false;
    private boolean isDestroy = false;
    public StringBuilder paceHisStringBuilder = new StringBuilder();
    private double curMyDis = 0.0;
    // 定时闹钟广播,重新启动定位服务
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                Log.e("lcy1020", "repeat start service");
                GaodeRunningActivity.this.startGaoDeService();
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        // Heart-rate runs only. The rate listener and the BLE connection are torn down before the
        // common cleanup.
        if (getIntent().getBooleanExtra("isHeartRate", false)) {
            LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "mRateBean " + mRateBean.toString());
            mNeedListening = false;
            unregisterReceiver(mRateReceiver);
            BleHandlerManager.getInstance().clear();
            BluetoothBLE.Instance.getmConn().disconnect();
        }
        isDestroy = true;
        // Clears the preferences that mark a run as in progress, so other screens no longer treat
        // the run as active.
        PreferenceUtils.setLong(getApplicationContext(), "is on run act", 0);
        stopTimeTask();
        PreferenceUtils.setString(getApplicationContext(), "isService", "false");
        Log.e("lcy1024", "gaode run des");
        if ("yes".equals("yes")) {
            // Appends one line per exit to the log file, holding the elapsed time and the stored
            // exit values. The parent directory is created first because FileWriter creates the
            // file but not missing directories.
            try {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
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
        // Static route counters are reset so the next run starts from a count of 1 and a distance
        // of 0.
        Route.calCount = 1;
        Route.curDis = 0.0;
        beginFromGRAct = false;
        // Each receiver is unregistered in its own try. A receiver that was never registered
        // throws IllegalArgumentException, and that must not stop the remaining ones from being
        // released. Fields are nulled so a second pass skips them.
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

            // MapView needs its onDestroy forwarded from the activity to free the map's resources.
            if (mapView != null) {
                mapView.onDestroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();

        // Set after super.onDestroy, so the service's next fix is handled as the first one of a
        // new run.
        GaoDeService.isFirstLcation = true;
    }

    /**
     * 截屏回调函数
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Log.e("lcy093000", "onMapScreenShot");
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

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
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


    /**
     * With skipflag set, the displayed values go straight to the finish screen and nothing is
     * stored. Otherwise the run is stored as a Realm record keyed by its track file, and the
     * location service is stopped.
     */
    public void saveToServer() {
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

            isDoingSave = false;
            bundle.putBoolean("success", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("username", "");
            params.put("totalKils", tvRunMileages.getText().toString());

            String totalTimeString = tvRunTime.getText().toString();
            String totalKilString = tvRunMileages.getText().toString();

            // Expects the time text as H:MM:SS. For example, "1:05:30" gives 3600 + 300 + 30 =
            // 3930 seconds. Text with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] time = totalTimeString.split(":");
            String s = time[2] + "." + time[1];

            int second = Integer.parseInt(time[2]);
            int min = Integer.parseInt(time[1]);
            int hour = Integer.parseInt(time[0]);
            long totaltime = hour * 60 * 60 + min * 60 + second;
            // 总用时,单位秒
            params.put("timeconsum", totaltime + "");

            Double.parseDouble(totalKilString);

            // Converts the displayed pace, for example 5'30", to 5.30.
            params.put("pace", tvPace.getText().toString().replace("\"", "").replace("'", "."));

            params.put("stepRate", "11");

            // 最后一段的配速和用时
            String lastPace = getLastPace();
            String lastTime = getLastTime();

            params.put("paceKildSerial", GaoDeService.paceHisStringBuilder.toString() + lastPace);
            params.put("timeSerial", GaoDeService.paceHisStringBuilder.toString() + lastTime);

            PreferenceUtils.getString(getApplicationContext(), "pace serial");
            params.put("timeSerial", "11");
            List<String> liss = new ArrayList<>();
            // 没有计步数据时用身高公式估算步数
            if (StepDcretor.CURRENT_SETP == 0) {
                if (PreferenceUtils.containStr(this, "user_height")) {
                    float kil = Float.parseFloat(tvRunMileages.getText().toString()) * 1000;
                    int intkil = (int) kil;
                    int user_height = Integer.parseInt(PreferenceUtils.getString(this, "user_height"));
                    liss.add("caontain height exception: height:--" + user_height + "km:" + kil + "\r\n");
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


                float kil = Float.parseFloat(tvRunMileages.getText().toString()) * 1000;
                int intkil = (int) kil;
                int user_height = 170;
                int step = (int) (intkil / (user_height * 0.76) * 100);
                params.put("stepcount", step + "");
                liss.add("not caontain height----km:" + kil + "\r\n");
            }
            if (liss.size() > 0) {
                FileUtil.writeSaveState(liss, "lcy_dis_error");
            }

            // dayLog must already be filled by setDayLogData, or getSpeed has nothing to return.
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
            if (SysConstants.isFunnyRunning && Float.parseFloat(tvRunMileages.getText().toString()) >= (SysConstants.funnyDistnace - 500)) {
                SysConstants.isFunnyDistanceEnough = true;
                upFiles.put("file", new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + "funnylocation.txt"));
            } else {
                SysConstants.isFunnyDistanceEnough = false;
                // lcylocation.txt is preferred over location.txt. If neither exists, no file entry
                // is added.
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
            // Track source follows this order: funnylocation.txt when the funny run is long
            // enough, otherwise lcylocation.txt, and finally funnylocation.txt. The copy is named
            // after run_begin_time, so every run keeps its own file.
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
            FileUtil.copyFile(file, newfile, true);
            RealmTools realmTools = new RealmTools(getApplicationContext(), "runningdata");

            // The copied file's path is the duplicate key. If a record with this path already
            // exists, nothing is written and only a log entry is kept, so one run is never stored
            // twice.
            RealmResults<CacheRunningDataBean> results = realmTools.queryRunningDatas("file", newfile.getAbsolutePath().toString());
            params.put("file", newfile.getAbsolutePath().toString());
            // Heart-rate data is added to the record as JSON with the end time stamped now.
            if (getIntent().getBooleanExtra("isHeartRate", false)) {
                saveRateData();
                mRateBean.setEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                Gson gson = new Gson();
                String str = gson.toJson(mRateBean);
                LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "rate bean " + str);
                params.put("preventsuddendeath", str);
            }
            if (results != null && results.size() >= 1) {
                List<String> lis = new ArrayList<>();
                lis.add("realm try to save the same again: size--" + results.size());
                lis.add("cur reaml data--totalDis:" + tvRunMileages.getText().toString());
                FileUtil.writeSaveState(lis, "other_error");
            } else {
                realmTools.writeRunningData(params);
            }

            // Realm is closed on both the duplicate and the write path.
            realmTools.closeRealm();

            // Stopping sequence: mark the service as not running, broadcast the cancel action with
            // "is service run" = "no", then stop the service.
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
            stopGaoDeService();
            PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", "0");
            Toast.makeText(getApplicationContext(), "开始上传数据", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Pace of the final partial kilometre. Only the decimal part of the distance in km is used.
     * For example, 5.4 km with 150 s since lastTotalSeconds gives 150 / 0.4 = 375 s/km, which
     * returns 6'15". Any hour part is dropped.
     */
    private String getLastPace() {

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

    /**
     * Time since lastTotalSeconds as minutes'seconds". The hour part from formatSecond is dropped,
     * and seconds are not zero-padded, so 65 s gives 1'5".
     */
    public String getLastTime() {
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

    /**
     * Copies the values shown on screen into dayLog. saveToServer reads the speed back from here.
     */
    private void setDayLogData() {
        Log.e("lcy093000", "setDayLogData");
        dayLog.setDuration(tvRunTime.getText().toString());
        dayLog.setMileage(tvRunMileages.getText().toString());
        dayLog.setSpeed(tvSpeed.getText().toString());
        dayLog.setEnegyExpend(tvUsingKcal.getText().toString());
    }


    /**
     * Request 1 with result 2 quits the run without storing it. Request 4 with result 2 ends the
     * run and stores it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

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
                        SysConstants.isNewRunning = true;
                        beginFromGRAct = false;
                        // Marks the run as handled, so a later finish result does not store it.
                        isDoingSave = true;

                        GaoDeService.isContinue = false;

                        // 取消所有任务
                        stopLockerTimeTask();
                        stopCheckGPSTimeTask();
                        SysConstants.isNewRunning = true;

                        // The static map reference is cleared so it no longer points at a map from
                        // a finished activity. Cancelling the alarm stops the repeated service
                        // restarts.
                        aMap = null;
                        alarmManager.cancel(pendingIntent);


                        SettingTargetActivity.setTargetFlag = 0;
                        isAlarm = false;
                        Intent intent1 = new Intent(this, HomePageAct.class);
                        startActivity(intent1);
                        finish();
                        // Runs after finish(), which only schedules the close, so this still
                        // executes.
                        PreferenceUtils.setStringForProcess(getApplicationContext(), "pause time", String.valueOf(0));
                        break;
                }
                break;
            case 4:
                switch (resultCode) {
                    case 2:
                        // A stored token is needed before saving. Without one, the app-wide token
                        // is used. If that is also empty, the user is sent to login and the break
                        // leaves the switch without saving.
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
                        // isDoingSave keeps the run from being stored twice. mCurTimeLong becomes
                        // the finish time sent as runfinishdate and shown as nowTime.
                        if (!isDoingSave) {
                            mCurTimeLong = System.currentTimeMillis();
                            doSaveLogToServer();
                        }
                        aMap = null;
                        alarmManager.cancel(pendingIntent);


                        SettingTargetActivity.setTargetFlag = 0;
                        isAlarm = false;
                        break;
                }


                break;

        }
    }
}
