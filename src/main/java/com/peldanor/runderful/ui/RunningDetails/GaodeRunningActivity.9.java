package com.peldanor.runderful.ui.RunningDetails;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.PersonalCenterInfo;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateBean;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.peldanor.runderful.ui.RunningDetails.utils.RunDetailManager;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.view.ProgressView;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.JsonUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {

    private TextView lock_tips;
    private RelativeLayout rightslide_ll;
    //心跳测试
    private int mMaxRate;
    private int mMinRate = 1000;
    private List<Integer> mAllRateList;
    private List<Double> mAvgRateList;
    private List<RateBean.HeartRateDataBean> mRateDateBeanList;

    public static String runTrack;
    private TestServiceReceiver mTestServiceReceiver;
    private String mFileName;

    File mLogFile;
    FileWriter fileWriter;

    private int verticalMinistance = 100;
    private int minVelocity = 5;
    private VelocityTracker mVelocityTracker;
    private float xDown;
    private float xMove;

    private int cnt = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private Intent alarmIntent = null;
    private PendingIntent alarmPi = null;
    private AlarmManager alarm = null;
    private TextView tvPace;
    private TextView tvRunTime;
    private TextView tvRunMileages;

    private int height;
    int i = 0;

    private ProgressView progressView;

    private ImageView ivCamera;

    private File mErrFile;

    private File mMyUpFile;
    private Button btnLocked;
    private ImageButton lock;
    volatile boolean isLocking = true;

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                Log.e("lcy1020", "repeat start service");
                startGaoDeService();
            }
        }
    };

    Button btnPause;

    Button btnFinish;

    private void initFunnyFile() {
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
                funnyPathFile1.delete();
                try {
                    funnyPathFile1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // SD卡上的文件中写入已经存在的数据
            try {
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
        if (mTestServiceReceiver == null) {
            mTestServiceReceiver = new TestServiceReceiver();
            IntentFilter filter = new IntentFilter("com.cctechhk.marathon.ui.rec.TestjService");
            try {
                registerAppReceiver(mTestServiceReceiver, filter);
            } catch (Exception e) {

            }
        }
    }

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
                    //表示按了home键,程序到了后台
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表

                }
            }
        }
    }

    public class RunDataRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = bundle.getString("action");
                switch (action) {
                    case "PlayVoice":
                        double lastSd = bundle.getDouble("lastSeconds");
                        boolean isPaceString = bundle.getBoolean("isPaceString");
                        operatePlayVoice(lastSd, isPaceString);
                        break;
                    case "map|dis":
                        double lat = bundle.getDouble("lat");
                        double lon = bundle.getDouble("lon");
                        double dis = bundle.getDouble("dis");

                        break;
                    case "kill":
                        int myPid = android.os.Process.myPid();
                        android.os.Process.killProcess(myPid);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    public static void setOffsetLocation(double[] posPoint) {
        Log.e("lcy093000", "setOffsetLocation");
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


    public static LatLng constructGaoDeLatLng(double latitude, double longitude) {
        LatLng ret = new LatLng(latitude, longitude);
        return ret;
    }

    private void send2RunningStopOrContinueListener(boolean RunningControlFlag) {
        Log.e("lcy093000", "send2RunningStopOrContinueListener");
        Intent intent = new Intent("com.cctechhk.marathon.ui.rec.RunningStop");
        intent.putExtra("controlFlag", RunningControlFlag);
        sendBroadcast(intent);
    }


    /**
     * 锁屏按钮滑动动画，isRight为true时锁定，为false时解锁
     */
    public void startLockAnimation(final boolean isRight) {
        this.isShowBtn = !isRight;
        float scrollLength = rightslide_ll.getWidth() - rightslide_ll.getPaddingRight() - btnLocked.getWidth() - UIUtils.dip2Px(5);
        ObjectAnimator translationX;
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
        click(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        startLockerTimeTask();
        return super.onTouchEvent(event);
    }

    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {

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
            return true;
        }
    }

    /**
     * 跑步记录刷新
     */
    public class RefreshTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (tvRunTime == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            hour = bundle.getInt("hour");
            minute = bundle.getInt("minute");
            second = bundle.getInt("second");

            String strHour = getZeroAppend(hour);
            String strMinute = getZeroAppend(minute);
            String strSecond = getZeroAppend(second);

            tvRunTime.setText(strHour + ":" + strMinute + ":" + strSecond);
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
            distM = Double.parseDouble(strTemp) * 1000d;
            String strPace = RunDetailManager.calculateAveragePerKM(Double.parseDouble(strTemp), hour, minute, second);

            tvPace.setText(strPace);

            setText4DistanceChanged();
        }
    }

    /**
     * 根据当前里程和用时计算平均配速
     */
    private String getAvrPace() {
        String kmStr = tvRunMileages.getText().toString();
        String pace = RunDetailManager.calculateAveragePerKM(Double.parseDouble(kmStr), hour, minute, second);
        return pace;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("lcy093000", "onTouch");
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

                if (distanceX > 150 && xSpeed > 200 && !GaoDeService.isContinue) {


                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void createVelocityTracker(MotionEvent event) {
        Log.e("lcy093000", "createVelocityTracker");
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        Log.e("lcy093000", "recycleVelocityTracker");
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    class RateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            int min = calendar.get(calendar.MINUTE);
            LogUtil.d(GaodeRunningActivity.class.getSimpleName(), "min = " + min);
            if (min == 0) {
                double sum = 0;
                int size;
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

    class PaceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String speed = bundle.getString("speed");
            tvPace.setText(speed);
        }
    }

    public class GaodeAutoStopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /*
     * isShowBtn = true:  显示底部lock按钮
     * isShowBtn = false: 隐藏底部lock按钮
     */
    boolean isShowBtn = true;

    public class GaoLocationChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public class TestServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("lcy1020", "stop service");
            Intent trackingServiceIntent = new Intent(context, GaoDeService.class);
            context.stopService(trackingServiceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    //上传错误日志
    private void upLoadErrorLog() {
        if ("yes".equals("yes") && !"1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
            FileOutputStream fos;
            FileInputStream fis;
            mErrFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
            if (mErrFile.exists() && mErrFile.length() >= 5) {
                mLogFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                if (mLogFile.exists() && mLogFile.length() >= 10) {
                    try {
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
                    String personaldata = PreferenceUtils.getString(getApplicationContext(), "personaldata");
                    if (!TextUtils.isEmpty(personaldata)) {
                        PersonalCenterInfo mPersonDataCenterInfo = JsonUtils.object(personaldata, PersonalCenterInfo.class);
                        if (mPersonDataCenterInfo != null) {
                            if (mPersonDataCenterInfo.Infomation != null && mPersonDataCenterInfo.Infomation.size() > 0) {
                                id = mPersonDataCenterInfo.Infomation.get(0).ID;
                            }
                        }
                    }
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
                    mFileName = id + "_" + LgTime + "_log.txt";
                    mMyUpFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + mFileName);
                    FileUtil.copyFile(mLogFile, mMyUpFile, true);
                    upFiles.put("file", mMyUpFile);
                    UsualCommTools.doAjax("http://upload.example:9999/marathon/run/log/errorLogUpload", params, upFiles, cfg, this);
                }
            }

        }
    }


    private void repeatLocation() {
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        IntentFilter filter = new IntentFilter();
        alarmPi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("LOCATION");

        try {
            registerAppReceiver(alarmReceiver, filter2);
        } catch (Exception e) {

        }

        if (null != alarm) {
        }
    }

    private String getTwoNum(String temp) {
        return temp.length() == 1 ? "0" + temp : temp;
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

}
