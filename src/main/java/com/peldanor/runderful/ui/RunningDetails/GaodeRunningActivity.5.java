package com.peldanor.runderful.ui.RunningDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.device.BleHandlerManager;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateBean;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.view.ProgressView;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.inject.annotation.InjectView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Running screen built on an AMap MapView. It handles the lock and pause controls, and, when the
 * intent asks for it, heart-rate monitoring from a BLE device.
 */
public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener, AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener,LocationSource {

    Button btnPause;
    Button btnFinish;
    volatile boolean isLocking = true;
    private ImageView ivCamera;
    private TextView lock_tips;
    private ImageButton hide1,hide2,temp_to_share;

    private Button btnLocked;
    @InjectView
    private MapView mapView;

    private TextView calOrDistanceTextView;
    private LinearLayout progressLinearLayout;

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
        ivCamera = (ImageView) findViewById(R.id.ivCamera);
        fl_finish = findViewById(R.id.fl_finish);

        // The finish button's X is stored as a string. onResume parses it with Float.parseFloat
        // and places the lock button 5 dp to its right.
        PreferenceUtils.setString(getApplicationContext(), "btnLockX", btnFinish.getX() + "");

        startrl = (RelativeLayout) findViewById(R.id.startrl);
        startrl.setVisibility(View.GONE);
        hide1 = (ImageButton) findViewById(R.id.hide1);
        hide2 = (ImageButton) findViewById(R.id.hide2);
        temp_to_share = (ImageButton) findViewById(R.id.temp_to_share);
        progressView = (ProgressView) findViewById(R.id.progressView);
        heartRateImageView = (ImageView) findViewById(R.id.show_heart_charts_iv);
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
        rl_run_root.post(new Runnable() {
            @Override
            public void run() {
                int rl_run_rootHeight = rl_run_root.getHeight();
                int rl_run_titleHeight = rl_run_title.getHeight();
                int running_detail_llLayoutHeight = running_detail_llLayout.getHeight();
                // The size is read inside post() so it is measured after layout, when the views
                // have real heights. The map gets what is left below the title and above the
                // bottom sheet: for example, 1920 - 150 - 600 = 1170 px.
                mMapHeight = rl_run_rootHeight - rl_run_titleHeight - running_detail_llLayoutHeight;
                mapView.getLayoutParams().height = mMapHeight;
            }
        });
    }
    private ProgressView progressView;

    private static boolean tempIsNewRunning = false;
    private int height;

      public static AMap aMap;
    private ImageView heartRateImageView;
    private LinearLayout mLlGpsLevel;
    private LinearLayout buttonsLinearLayout;
    private ViewTreeObserver.OnGlobalLayoutListener bugsOnGlobalLayoutListener;
    private LinearLayout usingKcalLayout,loginLayout;
    private RelativeLayout mapRelativeLayout,startrl;
    private ImageView iv_heartrate;
    private RelativeLayout rightslide_ll;
    private TextView tvRunTime;
    private TextView tvRunMileages;
    private TextView tvSpeed;
    private TextView tvUsingKcal;
    private TextView tvPace;
    private View fl_finish;
    private Button btnLeft;
    private static Marker marker;
    private LinearLayout running_tips,running_detail_llLayout;

    private RelativeLayout rl_run_title;
    private RelativeLayout rl_run_root;
    private List<Integer> mRateList;
    private int mExcessiveCount;
    private int mTimeCount;
    private boolean mIsWorking;
    int num = -1;
    private boolean mNeedListening;
    private int mMaxRate;
    /**
     * 1000 acts as a sentinel above any real reading, so the first rate always replaces it.
     */
    private int mMinRate=1000;
    private List<Integer> mAllRateList;
    private List<Double> mAvgRateList;
    private RateBean mRateBean;
    private List<RateBean.HeartRateDataBean> mRateDateBeanList;
    private RateReceiver mRateReceiver;


    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "LOCATION" action restarts the location service.
            if(intent.getAction().equals("LOCATION")){
                Log.e("lcy1020","repeat start service");
                startGaoDeService();
            }
        }
    };

    int i = 0;
    float[] floats = {60.0f, 61.0f, 62.0f, 63.0f, 64.0f, 80.0f, 81.0f, 60.0f, 61.0f, 80.0f, 60.0f, 81.0f, 60.0f, 60.0f, 60.0f};
    private int mMapHeight;

    private void addHeartRate() {
        if (mRateBean == null) {
            mRateBean = new RateBean();
            mRateDateBeanList = new ArrayList<RateBean.HeartRateDataBean>();
            // The start time is recorded once, when the heart-rate bean is first created.
            mRateBean.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        if (iv_heartrate == null) {
            iv_heartrate = (ImageView) findViewById(R.id.iv_heartrate);
            iv_heartrate.setOnClickListener(this);
            if (getIntent().getBooleanExtra("isHeartRate", false)) {
                mAllRateList = new ArrayList<>();
                registerRateReceiver();
                mNeedListening = true;
                iv_heartrate.setVisibility(View.VISIBLE);
                mRateList = new ArrayList<>();
                BleHandlerManager.getInstance().setRateListener(new BleHandlerManager.OnRateListener() {
                    @Override
                    public void onSetRate(int rate) {
                        mAllRateList.add(rate);
                        // Every 300 readings are folded into one average and the raw list is
                        // cleared. For example, 300 readings summing to 36000 add 120.0. Readings
                        // since the last full block stay only in mAllRateList.
                        if (mAllRateList.size() == 300) {
                            double sum = 0;
                            for (int i:mAllRateList) {
                                sum += i;
                            }
                            if (mAvgRateList == null) {
                                mAvgRateList = new ArrayList<>();
                            }
                            // The division is applied before the result is added, so the list
                            // receives the block mean, not the sum.
                            mAvgRateList.add(sum /= 300);
                            mAllRateList.clear();
                        }
                        if (rate > mMaxRate) {
                            mMaxRate = rate;
                        }
                        if (rate < mMinRate) {
                            mMinRate = rate;
                        }
                        if (mNeedListening) {
                            Log.e(GaodeRunningActivity.class.getSimpleName(), rate + " bpm");
                            // Readings of 120 bpm or more count as excessive.
                            if (rate > 119) {
                                mExcessiveCount ++;
                                // This only acts when the counter reaches exactly 4. Once
                                // mTimeCount is past 8, an over-limit first entry in mRateList
                                // makes the counter drop back to 3 instead of jumping.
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
                                // Under-limit readings never raise the counter. Past 8 ticks they
                                // lower it only when the first entry of mRateList was over the
                                // limit.
                                if (mTimeCount > 8) {
                                    if (mRateList.get(0) > 119) {
                                        mExcessiveCount --;
                                    }
                                }
                            }
                        }
                    }

                    // The BLE connect call is only available from API 18.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void onDisconn(String address) {
                        // Reconnection is only attempted while listening. After jump() a
                        // disconnect is left alone.
                        if (mNeedListening) {
                            BluetoothBLE.Instance.connect(GaodeRunningActivity.this, address, BleHandlerManager.getInstance());
                        }
                    }


                    // Listening stops and the counters and mRateList are reset. Otherwise later
                    // readings would start HeartRateActivity again.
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
        // The receiver is only registered once. ACTION_TIME_TICK arrives once a minute and can
        // only be received by a receiver registered in code.
        if (mRateReceiver == null) {
            mRateReceiver = new RateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(mRateReceiver, intentFilter);
        }
    }

    /**
     * If no 300-reading block is complete yet, the raw readings are averaged. Otherwise only the
     * block means are averaged, for example (110 + 130) / 2 = 120, and any partial block is
     * ignored. With no raw readings at all, 0 / 0.0 gives NaN.
     */
    public void saveRateData() {
        double avg = 0;
        if (mAvgRateList == null || mAvgRateList.size() == 0) {
            int all = 0;
            for (int i:mAllRateList) {
                all += i;
            }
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

        // This resets to the same sentinels as the fields, so the next period's first reading sets
        // both min and max.
        mMinRate = 1000;
        mMaxRate = 0;
    }

    /**
     * Replays the fixed floats samples on a background thread, one per second, using the same
     * averaging and counting as the BLE listener. Here standardRate is the limit instead of 119.
     * Unlike the listener's jump(), this one leaves mNeedListening unchanged.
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
                    // num starts at -1 and is incremented before use, so indexes run from 0 to 14
                    // and the loop ends after the fifteenth sample.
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
        // The listener removes itself, so the margin is applied once after the first layout. For
        // example, a map of 1170 px with a 120 px button and 40 dp = 120 px gives a top margin of
        // 930 px.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hide1.getLayoutParams();
                layoutParams.setMargins(0, mapView.getHeight() - hide1.getHeight() - UIUtils.dip2Px(40), UIUtils.dip2Px(15), 0);
                hide1.setLayoutParams(layoutParams);
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    int firstMapHeight = 0;

    // 屏幕高度减去首次测得的地图高度和给定的 dp 值
    private int getPeekHeight(int changeHeight) {
        // The map height is cached on the first call, so later calls use that height even if the
        // map is resized. For example, 1920 - 1170 - 100 (changeHeight in px) = 650.
        if (firstMapHeight == 0) {
            firstMapHeight = mapRelativeLayout.getHeight();
        }
        int i = getScreenHeight() - firstMapHeight - UIUtils.dip2Px(changeHeight);
        return i;

    }

    boolean isShowBtn = true; //判断当前是否展开按钮

    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
        if (!SysConstants.isNewRunning) {
            tempIsNewRunning = false;
        } else {
            UsualContainer.getInstance().getApplication().writeSharedInfo("runStopMs", "0");
        }
        //解绑广播
        if(alarmReceiver!=null){
            // unregisterReceiver throws if the receiver is not registered, hence the catch. The
            // field is nulled so later pauses skip this, and nothing here registers it again.
            try{
                unregisterReceiver(alarmReceiver);
            }catch (Exception e){
            }
            alarmReceiver = null;
        }
    }

    void drwaAllLines() {

        // clear() removes every overlay on the map, markers included.
        aMap.clear();

    }

    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        showKcalOrLogin();
        PreferenceUtils.setLong(getApplicationContext(), "is on run act", 1L);
        if (!isLocking) {
            isShowBtn = true;
            btnLocked.setEnabled(true);
            btnLeft.setVisibility(View.GONE);

            btnLocked.setVisibility(View.VISIBLE);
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

            // measure(0, 0) uses UNSPECIFIED specs, so the result is the content's natural height,
            // which is then fixed as the layout height.
            rightslide_ll.measure(0, 0);
            int measuredHeight = rightslide_ll.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = rightslide_ll.getLayoutParams();
            layoutParams.height = measuredHeight;
            rightslide_ll.setLayoutParams(layoutParams);


            btnPause.setEnabled(true);
            btnFinish.setEnabled(true);
            startLockerTimeTask();
        }
        // The marker is only rebuilt when one already exists. The old one is destroyed and a new
        // one is added with the same icon and centred anchor.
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
}
