package com.peldanor.runderful.ui.RunningDetails;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.CoordinateBean;
import com.peldanor.runderful.pojo.PersonalCenterInfo;
import com.peldanor.runderful.pojo.RunShareInfo;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.PhotoFilterActivity;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.CircleTransform;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.realm.RealmTools;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.google.android.gms.maps.model.Polyline;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.ui.UiTools;
import com.selnora.client.util.DES;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.util.NetworkUtil;

/**
 * Implements OnMapScreenShotListener so the share chain can receive the map bitmap through
 * onMapScreenShot.
 */
public class RunFinishGaode extends UsualFragmentActivity implements
        View.OnClickListener, AMap.OnMapScreenShotListener {
    private LinearLayout sharedonetxt;
    private LinearLayout sharerlbottom;
    private RelativeLayout sharerl;
    /**
     * Run id from the mapID extra; it is DES-encrypted, Base64-encoded and appended to the
     * step-donation page URL.
     */
    public String mapIdString = "";
    private LinearLayout contributeStepsLinearLayout;
    private TextView totalKilTextView, totalTime, speedTextview, paceTextView,
            caluTextView;
    private EditText natalieEditText;
    private LinearLayout shareLinearLayout;
    private MapView mapView;
    /**
     * Raw strings from the launching intent; kilString also sets the marker spacing in
     * getGPSLocations, and totalPaceString is reformatted when it has the shape minutes:seconds.
     */
    private String kilString, totalTimesString, totalPaceString, speedString,
            kcalString, mapType;
    /**
     * Accumulates the track file's lines, joined without separators, before getGPSLocations parses
     * them.
     */
    private StringBuilder content;
    /**
     * Filled by handlercount from a successful share-info reply; being static, they outlive this
     * activity and are shared by every instance.
     */
    public static String count = "", date = "", totalKils = "";
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper; it receives the reply of the share-info request sent from the water-mark click,
     * and only what == 100 is handled.
     */
    private Handler handlercount = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String str = msg.obj.toString();
                    try {
                        JSONObject json = new JSONObject(str);
                        // Only retCode 0 goes on; any other code ends handling silently, so no
                        // event is posted and no screenshot is requested.
                        JSONObject opResult = json.getJSONObject("opResult");
                        int retCode = (Integer) opResult.get("retCode");
                        if (retCode == 0) {
                            JSONObject j = json.getJSONObject("result");
                            String uid = j.optString("uid");
                            count = j.optString("count");
                            date = j.optString("date");
                            totalKils = j.optString("totalKils");
                            // Bundles the server's uid and totalKils with the user name and head
                            // picture from preferences; onEventMainThread(RunShareInfo) copies
                            // them into the share card.
                            RunShareInfo run = new RunShareInfo();
                            run.totalKils = totalKils;
                            run.uid = uid;
                            run.userName = PreferenceUtils.getString(
                                    getApplicationContext(), "USER_NAME");
                            run.picHead = PreferenceUtils.getString(
                                    getApplicationContext(), "share_picUrl");
                            run.action = "shareFinish";
                            EventBus.getDefault().post(run);
                            // The screenshot is asynchronous; its bitmap arrives in
                            // onMapScreenShot, which continues the share chain.
                            if (amap != null) {
                                amap.getMapScreenShot(RunFinishGaode.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * From the success extra; when true, onDestroy deletes the lcylocation.txt track file.
     */
    private boolean successFlag;
    private ImageView iv_water;
    /**
     * Finish time in the form "<date>_<time>", split on '_' in initControl.
     */
    private String mNowTime;
    private TextView dateTextView;
    private TextView timeTextView;
    /**
     * File path of the record last handled by uploadRunningData; it is set after every pass over a
     * record, whether sent or not.
     */
    private String lastFileName;
    private RealmTools realmTools;
    private Realm realm;
    /**
     * Cached run records loaded from the runningdata Realm in onCreate and walked in order by
     * updateCounting.
     */
    private List<CacheRunningDataBean> beanList = new ArrayList<CacheRunningDataBean>();
    /**
     * Index of the next record to upload; it is incremented before each request, so response
     * handlers find the in-flight record at updateCounting - 1.
     */
    private int updateCounting = 0;
    private Route myRoute;
    private Polyline resultPolyline;
    private AMap amap;
    /**
     * Bounds of all drawn track points, used once the map view is laid out to fit the camera.
     */
    private LatLngBounds latLngBounds;
    private LoadingPop lp;
    /**
     * Paths of records the server accepted with retCode 0; only these are removed from Realm and
     * disk when the upload chain ends.
     */
    ArrayList<String> files = new ArrayList<String>();
    private TextView sharerlbottom1;
    private TextView mTvTime;
    private TextView mTvCurDis;
    private TextView mTvTotalDis;
    private String mDis;
    private LinearLayout mLlRunData;
    private RelativeLayout mRlRightData;
    private LinearLayout mLlShareBelowPic;
    private LinearLayout mLlShareData;
    private RelativeLayout mRlMap;
    private TextView mTvDate;
    private RelativeLayout mRlRunData;
    private ImageView mIvkm;
    private ImageView mIvYuemaApp;
    private RelativeLayout mRlTimeShow;
    private RelativeLayout mRlShareDataUp;
    private LinearLayout mLlShareDataDown;
    private ImageView mIvUserHead;
    private RelativeLayout mRlShareButton;
    /**
     * Translucent black circle covering the map around the start point; the hide-map button swaps
     * it with mMyCircle.
     */
    private Circle mCircleMeng;
    /**
     * Position of the start marker and the centre of both covering circles.
     */
    private LatLng mFirstLatLng;
    /**
     * Opaque circle created by the first hide-map click; null until then.
     */
    private Circle mMyCircle;
    private ImageView mIvHideMap;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runfinish_gaode);
        contributeStepsLinearLayout = (LinearLayout) this
                .findViewById(R.id.activity_runfinish_contribute_steps_ll);
        content = new StringBuilder();
        mapView = (MapView) this.findViewById(R.id.map_finish);
        // MapView must receive onCreate with the saved state before its map is fetched and used.
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();
        // Every run value comes from the extras, so the launcher must always supply a bundle; a
        // null bundle makes the following reads throw.
        Bundle bundle = this.getIntent().getExtras();
        kilString = bundle.getString("totalKil");
        totalTimesString = bundle.getString("totalTime");
        totalPaceString = bundle.getString("totalPace");
        speedString = bundle.getString("speed");
        kcalString = bundle.getString("Kcal");
        mapIdString = bundle.getString("mapID");
        mapType = bundle.getString("mapType");
        successFlag = bundle.getBoolean("success");
        mNowTime = bundle.getString("nowTime");
        String contributeStepsString = bundle.getString("status");
        // Only status "1" keeps the step-donation entry visible; null or any other value hides it.
        if (!"1".equals(contributeStepsString)) {
            contributeStepsLinearLayout.setVisibility(View.GONE);
        }

        // Loads every cached record and starts the upload chain; later steps are driven by the
        // HTTP handlers, not from here.
        realmTools = new RealmTools(UsualApplication.mContext, "runningdata");
        beanList = realmTools.queryRunningDataAll();
        uploadRunningData();
        // Subscribes to RunShareInfo and String events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Applies the initial km-marker state; with mIsShowKm false any existing markers are shown
        // and the icon set to its show image.
        showKmMarker(mIsShowKm);
    }

    /**
     * False while a record upload is in flight and set back to true when the chain reaches the
     * end; the return button reads it to decide whether to confirm exit.
     */
    boolean isUpload = true;
    private File mErrFile;
    File mLogFile;
    File mMyUpFile;
    private TextView mTvShare;
    /**
     * Handles one record per call and does nothing when the list is empty. Past the end, it
     * deletes the Realm entry and file of each accepted record and closes Realm; otherwise it
     * posts the record at updateCounting, or skips it when its file is gone. Example with three
     * records and the second file missing: call one sends record 0; its response calls again,
     * finds file 1 missing, increments and recurses to send record 2; the next response reaches
     * index 3 and cleans up.
     */
    private void uploadRunningData() {
        if (beanList.size() == 0) {// 本地无数据可上传
        } else {
            // Reached from a response handler after the last record; no further request is made
            // from here.
            if (updateCounting >= beanList.size()) {
                liErrors.add("beanList size--delete begin:" + beanList.size());
                liErrors.add("files size:" + files.size());
                // deleteRunningData receives the file path, so Realm records are matched by their
                // file.
                for (int i = 0; i < files.size(); i++) {
                    realmTools.deleteRunningData(files.get(i));
                    File f = new File(files.get(i));
                    if (f.exists()) {
                        liErrors.add("delete cur size:" + i);
                        f.delete();
                    }
                }
                liErrors.add("beanList size--delete end:" + beanList.size());

                // Realm is closed only once every record has been processed.
                realmTools.closeRealm();
                if (files.size() < 1) {
                    isUpload = true;
                } else {
                    isUpload = true;
                }
            } else {
                // liErrors only collects an in-memory diagnostic trail of the chain.
                String curFileName = beanList.get(updateCounting).getFile();
                liErrors.add("totalKils:" + beanList.get(updateCounting).getTotalKils());
                liErrors.add("curFileName :" + beanList.get(updateCounting).getFile());
                if (TextUtils.isEmpty(lastFileName) || !lastFileName.equals(curFileName)) {// skip a file already sent by the previous attempt
                    liErrors.add("lastFileName:" + lastFileName);

                    // LinkedHashMap keeps the parameters in insertion order; stepRate and
                    // stepcount are both filled from getStepcount.
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("username",
                            beanList.get(updateCounting).getUsername());
                    params.put("totalKils",
                            beanList.get(updateCounting).getTotalKils());
                    params.put("timeconsum",
                            beanList.get(updateCounting).getTimeconsum());
                    params.put("pace", beanList.get(updateCounting).getPace());
                    params.put("stepRate",
                            beanList.get(updateCounting).getStepcount());
                    params.put("paceKildSerial",
                            beanList.get(updateCounting).getPaceKildSerial());
                    params.put("timeSerial",
                            beanList.get(updateCounting).getTimeSerial());
                    params.put("stepcount",
                            beanList.get(updateCounting).getStepcount());
                    params.put("speed", beanList.get(updateCounting).getSpeed());
                    params.put("consumption",
                            beanList.get(updateCounting).getConsumption());
                    params.put("androidOrIos",
                            beanList.get(updateCounting).getAndroidOrIos());
                    params.put("type", beanList.get(updateCounting).getType());
                    params.put("id", beanList.get(updateCounting).getId());
                    params.put("token", beanList.get(updateCounting).getToken());
                    params.put("lang", beanList.get(updateCounting).getLang());

                    params.put("mapType", beanList.get(updateCounting)
                            .getMapType());

                    params.put("runfinishdate",
                            beanList.get(updateCounting).getRunfinishdate());
                    // preventsuddendeath is sent only when the record carries a non-empty rate.
                    if (!TextUtils.isEmpty(beanList.get(updateCounting).getRate())) {
                        params.put("preventsuddendeath", beanList.get(updateCounting).getRate());
                    }

                    File file = new File(beanList.get(updateCounting).getFile());

                    // Only an existing file is uploaded, attached under the key file together with
                    // the parameters.
                    if (file.exists()) {
                        upFiles = new HashMap<String, File>();
                        upFiles.put("file", file);
                        cfg = CommConfig.defaultConfig();
                        cfg.setContentType("application/json;charset=utf-8");
                        cfg.setRequestType(4);
                        cfg.setKey(1);
                        // Advanced before the request so that the response, whenever it arrives,
                        // finds the in-flight record at updateCounting - 1; isUpload stays false
                        // until the chain ends.
                        updateCounting++;
                        isUpload = false;
                        UsualCommTools.doAjax(
                                "http://app.trackapp.example:9999/marathon/run/log/addWithCoordinate",
                                params, upFiles, cfg, this);
                    } else {
                        updateCounting++;
                        // A missing file is skipped at once by recursion; its record never enters
                        // files, so its Realm entry is kept.
                        uploadRunningData();
                    }
                }
                lastFileName = curFileName;
                liErrors.add("=======---" + liErrors.size() + "---========");
            }
        }
    }

    /**
     * Static, so the config and file map of the latest record upload are shared by every instance
     * of this activity.
     */
    private static CommConfig cfg;
    private static HashMap<String, File> upFiles;


    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    protected void initControl() {
        // Binds views, fills them from the intent values, builds the share grid, reads and draws
        // the track, then reveals the share panel 300 ms later behind a loading popup.
        shareLinearLayout = (LinearLayout) findViewById(R.id.share_click);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mRlShareButton = (RelativeLayout) findViewById(R.id.rl_share_button);
        iv_water = (ImageView) findViewById(R.id.iv_water);
        iv_water.setOnClickListener(this);
        findViewById(R.id.iv_water_ll).setOnClickListener(this);
        sharedonetxt = (LinearLayout) findViewById(R.id.returnll);
        sharerlbottom = (LinearLayout) findViewById(R.id.sharerlbottom);
        sharerl = (RelativeLayout) findViewById(R.id.sharerll);
        sharerlbottom.setVisibility(View.VISIBLE);


        totalKilTextView = (TextView) this
                .findViewById(R.id.runfinish_total_kils);
        totalTime = (TextView) this.findViewById(R.id.runfinish_total_time);
        speedTextview = (TextView) this.findViewById(R.id.runfinish_speed);
        paceTextView = (TextView) this.findViewById(R.id.runfinish_pace);
        caluTextView = (TextView) this
                .findViewById(R.id.runfinish_total_cal);
        natalieEditText = (EditText) this.findViewById(R.id.natalie_ed);

        mTvTime = (TextView) findViewById(R.id.time);
        mTvDate = (TextView) findViewById(R.id.date);
        mIvHideMap = (ImageView) findViewById(R.id.iv_run_his_hide_map);
        mTvHideMap = (TextView) findViewById(R.id.tv_hide_map);
        mTvCurDis = (TextView) findViewById(R.id.tv_cur_km);
        mTvTotalDis = (TextView) findViewById(R.id.tv_share_total_km);
        mIvUserHead = (ImageView) findViewById(R.id.iv_share_head);
        mLlRunData = (LinearLayout) findViewById(R.id.ll_run_data);
        mLlShareData = (LinearLayout) findViewById(R.id.ll_share_data);
        mLlShareBelowPic = (LinearLayout) findViewById(R.id.ll_share_below_pic);
        mRlRightData = (RelativeLayout) findViewById(R.id.rl_right_data);
        mRlMap = (RelativeLayout) findViewById(R.id.rl_map);
        mLlShareDataDown = (LinearLayout)findViewById(R.id.ll_share_data_down);
        mRlShareDataUp = (RelativeLayout)findViewById(R.id.rl_share_data_up);
        mRlTimeShow = (RelativeLayout)findViewById(R.id.rl_time_show);
        mRlRunData = (RelativeLayout)findViewById(R.id.rl_run_data);
        mIvYuemaApp = (ImageView)findViewById(R.id.iv_yuema_app);
        mIvkm = (ImageView)findViewById(R.id.iv_run_show_km);
        mIvkm.setOnClickListener(this);

        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "fonts/ziti.ttf");
        natalieEditText.setTypeface(typeFace);

        UIutils.closeSoftKeyboard(natalieEditText);
        totalKilTextView.setText(kilString);
        totalTime.setText(totalTimesString);
        speedTextview.setText(speedString);
        mTvCurDis.setText(kilString);
        // Expects the first three children of ll_run_data to be text views in the order speed,
        // pace, time; with fewer than three children they are left untouched.
        if (mLlRunData.getChildCount() >= 3) {
            ((TextView)mLlRunData.getChildAt(0)).setText(speedString);
            // A pace "m:s" becomes m's" with each part zero-padded to two digits: "5:7" gives
            // 05'07". Any other shape is shown unchanged.
            String[] pace = totalPaceString.split(":");
            if (pace.length == 2) {
                if(pace[0].length() == 1){
                    pace[0] = "0" + pace[0];
                }
                if(pace[1].length() == 1){
                    pace[1] = "0" + pace[1];
                }
                ((TextView)mLlRunData.getChildAt(1)).setText(pace[0] + "'" + pace[1] + "\"");
            }else{
                ((TextView)mLlRunData.getChildAt(1)).setText(totalPaceString);
            }
            ((TextView)mLlRunData.getChildAt(2)).setText(totalTimesString);
        }

        // Prefers the locally saved avatar image; any exception while decoding or rounding it
        // falls back to loading the share_picUrl preference through Glide with a circle transform.
        try {
            String pathurl = Environment.getExternalStorageDirectory() + "/irun_my_after.png";
            final Bitmap bitmap=BitmapFactory.decodeFile(pathurl);
            Bitmap rouBitmap= UIutils.makeRoundCorner(bitmap);
            mIvUserHead.setImageBitmap(rouBitmap);
        }catch (Exception e){
            String headPicUrl = PreferenceUtils.getString(getApplicationContext(), "share_picUrl");
            Glide.with(getApplicationContext())
                    .load(headPicUrl)
                    .placeholder(R.drawable.match_default)
                    .error(R.drawable.match_default)
                    .transform(new CircleTransform(UsualApplication.mContext))
                    .into(mIvUserHead);
        }
        // "<date>_<time>" fills the date and time labels; a string without exactly one '_' leaves
        // both unset.
        if (!TextUtils.isEmpty(mNowTime)){
            String[] times = mNowTime.split("_");
            if (times.length == 2){
                mTvTime.setText(times[1]);
                mTvDate.setText(times[0]);
            }
        }

        // Same formatting for the main pace label; a null totalPaceString throws here.
        String[] pace = totalPaceString.split(":");
        if (pace.length == 2) {
            if(pace[0].length() == 1){
                pace[0] = "0" + pace[0];
            }
            if(pace[1].length() == 1){
                pace[1] = "0" + pace[1];
            }
            paceTextView.setText(pace[0] + "'" + pace[1] + "\"");
        }else{
            paceTextView.setText(totalPaceString);
        }
        caluTextView.setText(kcalString);

        mIvHideMap.setOnClickListener(this);
        findViewById(R.id.iv_run_his_hide_map_ll).setOnClickListener(this);
        findViewById(R.id.iv_run_show_km_ll).setOnClickListener(this);
        contributeStepsLinearLayout.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        sharedonetxt.setOnClickListener(this);
        sharerlbottom.setOnClickListener(this);

        // The Done key hides the cursor and the soft keyboard and consumes the action; other
        // actions pass through.
        natalieEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {//done

                    natalieEditText.setCursorVisible(false);
                    // 隐藏软键盘
                    UiTools.hideSoftKeyboard(natalieEditText);
                    handled = true;
                }
                return handled;
            }
        });

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.share_recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(50));
        // Three columns hold the six targets in two rows; datasetTV and bitmap must keep the same
        // length and order, so each label pairs with its logo.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        String[] datasetTV = {"微信", "朋友圈", getResources().getString(R.string.tencent_qq), getResources().getString(R.string.qzone), "新浪微博", "FaceBook"};
        int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_qzone, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
        RecyclerViewAdapter recyclerAdapter = new RecyclerViewAdapter(datasetTV, bitmap, this, kilString, totalPaceString, kcalString);
        recyclerView.setAdapter(recyclerAdapter);

        File file;
        // With SysConstants.isFunnyRunning and isFunnyDistanceEnough both set, funnylocation.txt
        // is used and the note field shown; otherwise lcylocation.txt, falling back to
        // funnylocation.txt when it is absent.
        if (SysConstants.isFunnyRunning && SysConstants.isFunnyDistanceEnough) {
            file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
            natalieEditText.setVisibility(View.VISIBLE);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
            if (!file.exists()) {
                file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
            }
            natalieEditText.setVisibility(View.GONE);
        }

        // The hide-map label is hidden whenever isFunnyRunning is set.
        if (SysConstants.isFunnyRunning) {
            mTvHideMap.setVisibility(View.GONE);
        }else{
            mTvHideMap.setVisibility(View.VISIBLE);
        }
        // readLine drops line breaks, so lines are joined directly and entries must be separated
        // by '|'. Without a file nothing is drawn, and mFirstLatLng, mCircleMeng and mLiMarks stay
        // null.
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(in);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while ((line = buffreader.readLine()) != null)
                    content.append(line);
                in.close();

            } catch (java.io.FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            // Even after a read error, the text read so far is parsed.
            getGPSLocations(content.toString());
        }

        // Shows a loading popup and reveals the share panel 300 ms later on the UI thread.
        lp = new LoadingPop(this);
        lp.start();
        shareLinearLayout.postDelayed(new Runnable() {
            public void run() {
                shareLinearLayout.setVisibility(View.VISIBLE);
                mRlShareButton.setVisibility(View.VISIBLE);
                lp.stop();
            }
        }, 300);
    }


    /**
     * Parses entries "lat,lng" or "lat,lng~speed" separated by '|', for example
     * "22.5,114.05~10.8". Each point is added to myRoute to accumulate distance, and markers, one
     * polyline and a covering circle are drawn. If no entry contains '~' the line has a single
     * colour; otherwise each point is coloured by getColorBySpeed, and points without a speed
     * count as speed 0.
     */
    private void getGPSLocations(String pos) {

        List<LatLng> WayPoints = new ArrayList<LatLng>();
        PolylineOptions polyLineOptions = null;
        boolean isSpeed = true;
        // One '~' anywhere in the text switches the whole track to gradient colouring.
        if (!pos.contains("~")) {
            isSpeed = false;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        String[] locationString = pos.split("\\|");
        List<Integer> lsSpeedColors = new ArrayList<Integer>();
        // A fresh Route per draw; Route.curTotalDis is static, so it is reset here for the
        // distance to start from zero.
        myRoute = new Route(-1);
        List<Integer> liMarkKm = new ArrayList<>();
        mLiMarks = new ArrayList<Marker>();
        Route.curTotalDis = 0;
        mDis = kilString;
        try {
            // mDis normalises kilString through UsualTools and keeps the raw string if that
            // throws.
            mDis = UsualTools.getDouble2Decimal(UsualTools.getDouble(kilString));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Marker spacing in whole km is ceil(distance / 10) with a minimum of 1. For 23.4 km, 2.34
        // rounds up to 3, giving markers at km 0, 3, 6 … 21; for 4 km, ceil(0.4) = 1, one per km.
        // An empty mDis keeps 9999, leaving only the km 0 marker.
        int disSpan = 9999;
        if(!TextUtils.isEmpty(mDis)){
            disSpan = Math.max(1, (int)Math.ceil(Double.parseDouble(mDis) / 10));
        }
        float curSpeed = 0;
        for (int i = 0; i < locationString.length; i++) {
            // Every non-empty entry must hold a parsable latitude and longitude; otherwise the
            // exception leaves the method before the polyline is drawn.
            String[] loactionWithSpeed = locationString[i].split("~");
            String[] latlog = loactionWithSpeed[0].split(",");
            float speed = 0;

            if (loactionWithSpeed.length == 2) {
                try {
                    // curSpeed remembers the last parsed speed and is used only when a later speed
                    // text fails to parse.
                    curSpeed = speed = Float.parseFloat(loactionWithSpeed[1]);
                } catch (Exception e) {
                    // unreadable speed: reuse the last valid one
                    speed = curSpeed;
                }
            }

            // Entries with an empty latitude, such as the single empty piece an empty text yields,
            // are skipped, though they still count for the index checks below.
            if (latlog[0] == null || latlog[0].isEmpty()) {
                continue;
            }
            double latitude = Double.parseDouble(latlog[0]);
            double longitude = Double.parseDouble(latlog[1]);
            // mapType "2" passes each coordinate through GpsCorrect.transform and uses the
            // returned pair; other types are used unchanged.
            if (!TextUtils.isEmpty(mapType) && "2".equals(mapType)) {
                double[] doubles = GpsCorrect.transform(latitude, longitude);
                latitude = doubles[0];
                longitude = doubles[1];
            }
            LatLng gaoLatLng = new LatLng(latitude, longitude);
            myRoute.addWPForLimit(gaoLatLng);
            myRoute.isCal = true;
            // The distance is recomputed over all points so far after each addition.
            Route.curTotalDis = myRoute.calDistanceByPonts();
            // Whole kilometres so far: the route total divided by 1000 and truncated.
            int mDistance3 = (int)(Route.curTotalDis / 1000);
            // liMarkKm stops repeat markers, since many consecutive points fall within the same
            // kilometre; z-index 3 keeps them above the track.
            if(!liMarkKm.contains(mDistance3) && mDistance3 % disSpan == 0){// one marker every disSpan km
                liMarkKm.add(mDistance3);
                final BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(UIutils.addTextForBitmap(R.drawable.run_mark_km, String.valueOf(mDistance3)));
                Marker mGpsKilMarker = amap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(gaoLatLng).
                        icon(des).
                        perspective(true).draggable(false));
                mGpsKilMarker.setZIndex(3);
                mGpsKilMarker.setVisible(true);
                mLiMarks.add(mGpsKilMarker);
            }
            LogUtil.e("lcy0727", "dis:" + Route.curTotalDis);
            builder.include(gaoLatLng);
            // Colours and waypoints are appended in lockstep so colorValues lines up point by
            // point.
            lsSpeedColors.add(getColorBySpeed(speed));
            WayPoints.add(gaoLatLng);
            // The start marker goes on the second entry (index 1), so a single-entry track gets
            // none and mFirstLatLng stays null.
            if (i == 1) {
                mFirstLatLng = GaodeRunningActivity.constructGaoDeLatLng(latitude, longitude);
                Marker mGpsGo = amap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mFirstLatLng).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_run_go)).perspective(true).draggable(false));
                mGpsGo.setZIndex(4);
            }
            // The end marker uses the last index; if that entry was skipped as empty, no end
            // marker is added.
            if (i == locationString.length - 1 ) {
                Marker mGpsEnd = amap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(GaodeRunningActivity.constructGaoDeLatLng(latitude, longitude)).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_run_end)).perspective(true).draggable(false));
                mGpsEnd.setZIndex(4);
            }
        }
        // Single green line; z-index 2 puts the track above the covering circles (1) and below the
        // km markers (3) and start/end markers (4).
        if (!isSpeed) {
            // 轨迹中没有速度数据
            polyLineOptions = new PolylineOptions();
            polyLineOptions.addAll(WayPoints);
            amap.addPolyline(polyLineOptions
                    .color(Color.rgb(59, 211, 149))
                    .width(UIUtils.dip2Px(5))).setZIndex(2);
        } else {
            PolylineOptions ops = new PolylineOptions();
            ops.addAll(WayPoints);
            ops.useGradient(true);
            ops.colorValues(lsSpeedColors);
            amap.addPolyline(ops.width(UIUtils.dip2Px(5))).setZIndex(2);
        }

        // Bounds need at least two points. The camera move waits for the map view's layout, when
        // its size is known, and the listener removes itself so it runs once.
        if (WayPoints.size() > 1) {
            latLngBounds = builder.build();
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CameraUpdate u = CameraUpdateFactory.newLatLngBounds(latLngBounds, UIUtils.dip2Px(75));
                    amap.moveCamera(u);
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // A 2,000 km-radius translucent black disc centred on the start, drawn under the track so
        // the map is dimmed by default.
        mCircleMeng = amap.addCircle(new CircleOptions().center(mFirstLatLng));
        mCircleMeng.setZIndex(1);
        mCircleMeng.setFillColor(Color.parseColor("#77000000"));
        mCircleMeng.setRadius(2000000);
        mCircleMeng.setVisible(true);
    }
    @Override
    protected void initData() {
        // Clears mMyCircle so the first hide-map click creates the opaque circle.
        mMyCircle = null;
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onDestroy() {
        // For a successful run, lcylocation.txt is deleted so it is not redrawn, while
        // funnylocation.txt is left; pending run uploads are stopped and the EventBus subscription
        // removed.
        super.onDestroy();
        if (this.successFlag) {
            File file1 = new File(Environment.getExternalStorageDirectory(),
                    "RunderfulData/lcylocation.txt");
            if (file1.exists()) {
                file1.delete();
            }

        }
        if ("yes".equals("no")) {
            FileUtil.writeSaveState(liErrors, "other_error");
        }
        UsualCommTools.stopRunUploadTask();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Four track colours for rising speed bands, slowest first.
     */
    private int[] colorList = new int[]{0xff7dff00, 0xffe1e618, 0xfffbe01c, 0xffde2c00};

    /**
     * Divides by 3.6 (the km/h to m/s factor), scales by 10 and picks a band: below 20.8, 27.7,
     * 41.6, or above. Example: 9 gives 9 / 3.6 × 10 = 25, between 20.8 and 27.7, so colorList[1];
     * 0 gives colorList[0].
     */
    private int getColorBySpeed(float speed) {
        int curColor = colorList[0];
        speed = (float) (speed / 3.6 * 10.0);
        double a2 = 20.8;
        double a3 = 27.7;
        double a4 = 41.6;

        if (speed < a2) {
            curColor = colorList[0];
        } else if (speed < a3) {
            curColor = colorList[1];
        } else if (speed < a4) {
            curColor = colorList[2];
        } else {
            curColor = colorList[3];
        }
        return curColor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no upload in flight, an lcy_dis_error.txt longer than 10 bytes triggers the
            // error-log upload and a start of HomePageAct before finishing; otherwise the activity
            // just finishes.
            case R.id.returnll:
                if (isUpload) {
                    File f = new File(Environment.getExternalStorageDirectory(),
                            "RunderfulData/lcy_dis_error.txt");
                    if (f.exists() && f.length() > 10) {
                        upLoadErrorLog();
                        Intent runFinish = new Intent(RunFinishGaode.this,
                                HomePageAct.class);
                        startActivity(runFinish);
                    }
                    finish();
                } else {
                    // While a record upload is in flight, asks first. Confirm opens HomePageAct
                    // when the error file is large enough, but unlike the branch above does not
                    // upload it, then finishes; cancel keeps the screen.
                    AlertDialog.Builder overDialog = new AlertDialog.Builder(this);
                    overDialog.setTitle("提示").setMessage("数据正在上传，是否确定退出，在后台上传?");

                    overDialog.setNegativeButton("取消", null);
                    overDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File f = new File(Environment.getExternalStorageDirectory(),
                                    "RunderfulData/lcy_dis_error.txt");
                            if (f.exists() && f.length() > 10) {
                                Intent runFinish = new Intent(RunFinishGaode.this,
                                        HomePageAct.class);
                                startActivity(runFinish);
                            }
                            // finally makes sure the activity finishes even if dismissing the
                            // dialog throws.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                if ("yes".equals("no")) {
                                    Toast.makeText(getApplication(), "对话框异常", Toast.LENGTH_SHORT).show();
                                }
                            } finally {
                                finish();
                            }
                        }
                    });
                    Dialog dialog = overDialog.create();
                    dialog.show();
                }

                break;
            case R.id.sharerlbottom:
                // Closes the share sheet and brings back the share buttons.
                sharerl.setVisibility(View.GONE);
                sharerlbottom.setVisibility(View.GONE);
                shareLinearLayout.setVisibility(View.VISIBLE);
                mRlShareButton.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_run_his_hide_map_ll:
            case R.id.iv_run_his_hide_map:
                // Toggles between the opaque circle and the translucent one, switching the icon.
                // The first click creates the opaque circle at the start and hides the translucent
                // one; without a start point nothing happens.
                if (mMyCircle != null) {
                    if (mMyCircle.isVisible()){
                        mIvHideMap.setImageResource(R.drawable.run_his_show_map);
                        mMyCircle.setVisible(false);
                        mCircleMeng.setVisible(true);
                    }else {
                        mIvHideMap.setImageResource(R.drawable.run_his_hide_map);
                        mMyCircle.setVisible(true);
                        mCircleMeng.setVisible(false);
                    }
                }else if(mFirstLatLng != null){
                    mMyCircle = amap.addCircle(new CircleOptions().center(mFirstLatLng));
                    mMyCircle.setRadius(2000000);
                    mMyCircle.setFillColor(Color.parseColor("#FF000000"));
                    mMyCircle.setZIndex(1);
                    mCircleMeng.setVisible(false);
                    mIvHideMap.setImageResource(R.drawable.run_his_hide_map);
                }


                break;
            case R.id.iv_run_show_km_ll:
            case R.id.iv_run_show_km:
                // Flips the flag and reapplies marker visibility.
                mIsShowKm = !mIsShowKm;
                showKmMarker(mIsShowKm);

                break;
            case R.id.iv_water_ll:
            case R.id.iv_water:
                // Sharing needs a network: without one a toast is shown and nothing else changes.
                if(!NetworkUtil.isNetworkAvailable(this)){
                    Toast.makeText(this,"当前没有网络，无法分享",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Hides the share buttons and, 300 ms later behind a loading popup, shows the
                // share sheet.
                shareLinearLayout.setVisibility(View.GONE);
                mRlShareButton.setVisibility(View.GONE);
                lp = new LoadingPop(this);
                lp.start();
                sharerlbottom.postDelayed(new Runnable() {
                    public void run() {
                        sharerl.setVisibility(View.VISIBLE);
                        sharerlbottom.setVisibility(View.VISIBLE);
                        lp.stop();
                    }
                }, 300);
                // The reply goes to handlercount, which starts the screenshot and
                // image-composition chain.
                Map<String, String> parm = new HashMap<String, String>();
                parm.put("lang", SysConstants.LANG);
                parm.put("token",
                        PreferenceUtils.getToken(getApplicationContext()));
                VolleyJson.postJson("http://app.trackapp.example:9999/marathon/run/shareinfo", handlercount,
                        parm, this);
                break;
            case R.id.activity_runfinish_contribute_steps_ll:
                Bundle bundle = new Bundle();
                // The token and run id are each DES-encrypted, Base64-encoded and added as query
                // parameters of the donation page.
                bundle.putString(
                        "url",
                        "http://web.donate.example:9999/marathon/HtmlFile/juanbu.html"
                                + "?token="
                                + Base64.encodeToString(
                                new DES()
                                        .encrypt(PreferenceUtils
                                                .getToken(getApplicationContext()))
                                        .getBytes(), Base64.DEFAULT) + "&id="
                                + Base64.encodeToString(new DES().encrypt(mapIdString).getBytes(), Base64.DEFAULT));
                bundle.putString("title", "捐步");
                Intent intent = new Intent(this, MyWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_share:
                // Passes the raw distance, pace and time to the photo-filter screen; this case
                // falls through into default, which only breaks.
                Intent intentShare = new Intent(this, PhotoFilterActivity.class).putExtra("totalKil", kilString)
                        .putExtra("totalPace",totalPaceString)
                        .putExtra("totalTime",totalTimesString);
                startActivity(intentShare);
            default:
                break;
        }

    }

    private TextView mTvHideMap;
    /**
     * Markers are visible while this is false: showKmMarker hides them when passed true.
     */
    private boolean mIsShowKm = false;
    /**
     * Kilometre markers created by getGPSLocations; null when no track was drawn.
     */
    private List<Marker> mLiMarks;
    /**
     * Sets every km marker visible for false and hidden for true, switching the icon to match;
     * does nothing before markers exist.
     */
    private void showKmMarker(boolean isShow) {
        if(mLiMarks != null){
            if (!isShow) {
                for (int i = 0; i < mLiMarks.size(); i++) {
                    mLiMarks.get(i).setVisible(true);
                }
                mIvkm.setImageResource(R.drawable.run_map_show_km);
            }else{
                for (int i = 0; i < mLiMarks.size(); i++) {
                    mLiMarks.get(i).setVisible(false);
                }
                mIvkm.setImageResource(R.drawable.run_map_hide_km);
            }
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        UIutils.saveBitmap(bitmap);
        EventBus.getDefault().post("shareFinish");
    }

    @Override
    public void onMapScreenShot(Bitmap arg0, int arg1) {
        UIutils.saveBitmap(arg0);
        EventBus.getDefault().post("shareFinish");
    }

    /**
     * Skipped when the preference "re_run again" is "1". Needs an error file of at least 5 bytes
     * and a log of at least 10 bytes; it appends the error file to the log, adds a header with
     * user id, time, version and device, deletes the error file, copies the log to
     * "<id>_<MM_dd_HH_mm>_log.txt" and uploads that copy with device details as a JSON User-Agent
     * header.
     */
    private void upLoadErrorLog() {
        if ("yes".equals("yes") && !"1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
            mErrFile = new File(Environment.getExternalStorageDirectory(),
                    "RunderfulData/lcy_dis_error.txt");
            if(mErrFile.exists() && mErrFile.length() >= 5){
                mLogFile = new File(Environment.getExternalStorageDirectory(),
                        "RunderfulData/lcy_dis_log.txt");
                if (mLogFile.exists() && mLogFile.length() >= 10) {
                    FileInputStream fis;
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(mLogFile, true);
                        fis = new FileInputStream(mErrFile);
                        // Copies in 100-byte chunks, writing only the bytes each read returns, so
                        // the last partial chunk is appended exactly.
                        byte[] arr = new byte[100];
                        int len = -1;
                        while ((len = fis.read(arr)) != -1) {
                            fos.write(arr, 0, len);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // id stays "000" when no personal data is stored or it holds no entries.
                    String id = "000";
                    PersonalCenterInfo pInfo = JsonUtils.object(
                            PreferenceUtils.getString(getApplicationContext(), "personaldata"),
                            PersonalCenterInfo.class);
                    if (pInfo != null && pInfo.Infomation.size() > 0) {
                        id = pInfo.Infomation.get(0).ID;
                    }
                    String LgTime = UIutils.getCurNomalTime("MM_dd_HH_mm");
                    String version = UIutils.getVersion(null);
                    String device = UIutils.getManufacturer();
                    String model = android.os.Build.MODEL;
                    String versionRelease = android.os.Build.VERSION.RELEASE;
                    FileWriter fw;
                    try {
                        fw = new FileWriter(mLogFile, true);
                        fw.write("\r\nupload where: RunFinish 517");
                        fw.write("\r\nid:" + id + "  --time:" + LgTime + "  --version:" + version);
                        fw.write("  --phone style:" + device + "  " + model + "  " + versionRelease + "\r\n");
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The error file is deleted once merged into the log, before the upload result
                    // is known; the upload copy is deleted by dealSuccResponse on retCode 0.
                    mErrFile.delete();

                    final LinkedHashMap<String, String> paramsin = new LinkedHashMap<>();
                    paramsin.put("token", PreferenceUtils.getToken(RunFinishGaode.this));
                    paramsin.put("lang", "zh-hk");
                    CommConfig cfg = CommConfig.defaultConfig();
                    cfg.setContentType("application/json;charset=utf-8");
                    cfg.setRequestType(4);
                    HashMap<String, Object> headers = new HashMap<String, Object>();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("Type", "Android");
                        jsonObj.put("Version", version);
                        jsonObj.put("Device", device);
                        jsonObj.put("Model", model);
                        jsonObj.put("Sdk", android.os.Build.VERSION.SDK);
                        jsonObj.put("Release", versionRelease);
                        jsonObj.put("deviceId",UIutils.getDeviceId(UsualApplication.getContext()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    headers.put("User-Agent", jsonObj.toString());
                    cfg.setHead(headers);
                    HashMap<String, File> upFiles = new HashMap<String, File>();
                    String mFileName = id + "_" + LgTime + "_log.txt";
                    mMyUpFile = new File(Environment.getExternalStorageDirectory(),
                            "RunderfulData/" + mFileName);
                    org.wlf.filedownloader.util.FileUtil.copyFile(mLogFile, mMyUpFile, true);
                    upFiles.put("file", mMyUpFile);
                    UsualCommTools.doAjax("http://app.trackapp.example:9999/marathon/run/log/errorLogUpload",
                            paramsin, upFiles, cfg, this);
                }
            }
        }
    }

    private List<String> liErrors = new ArrayList<>();
    @InjectHttpErr
    protected void dealFailResponse(CommResponse response) {
        if (response.getUrl().equals("http://app.trackapp.example:9999/marathon/run/log/addWithCoordinate")) {
            uploadRunningData();
        }
    }

    @InjectHttpOk
    protected void dealSuccResponse(CommResponse response) {
        CommonResult result1 = JsonUtils.object(
                response.getContentAsString(), CommonResult.class);
        if (response.getUrl().contains("http://app.trackapp.example:9999/marathon/run/log/errorLogUpload")) {
            if(result1.getRetCode() == 0){
                if(mMyUpFile != null && mMyUpFile.exists()){
                    mMyUpFile.delete();
                }
                if(mErrFile != null && mErrFile.exists()){
                    mErrFile.delete();
                }
            }
        }
        if (response.getUrl().equals(
                "http://app.trackapp.example:9999/marathon/run/log/addWithCoordinate")) {
            if (result1.getRetCode() == 0) {
                // updateCounting was advanced before sending, so the just-uploaded record sits at
                // updateCounting - 1.
                files.add(beanList.get(updateCounting - 1).getFile());
                uploadRunningData();
                CoordinateBean cd = JsonUtils.object(
                        response.getContentAsString(), CoordinateBean.class);
                GaodeRunningActivity.shareID = cd.id;
            } else {
                uploadRunningData();
            }
        }

    }



    @Subscribe
    public void onEventBackgroundThread(String action) {
        Log.e("lcy0215", "eventbus,,");
        // Fallback size, used when getApplication() returns null.
        int widthScreen = 1080;
        int heightScreen = 1920;
        if ("shareFinish".equals(action)) {
            if(getApplication() != null){
                widthScreen = UIutils.getScreenWidth(this);
                heightScreen = UIutils.getScreenHeight(this);
            }

            mRlTimeShow.measure(0, 0);// 重新测量大小
            // The time strip is forced to 500/900 of the width and 90/1920 of the height: 600 × 90
            // px on a 1080 × 1920 screen.
            mRlTimeShow.layout(0, 0, ((int)(widthScreen * (500.0 / 900.0))), ((int)(heightScreen * (90.0 / 1920.0))));
            // 获取视图缓存
            mRlTimeShow.setDrawingCacheEnabled(true);
            ViewGroup.LayoutParams dataParams = mRlTimeShow.getLayoutParams();
            dataParams.height = ((int)(heightScreen * (90.0 / 1920.0)));
            dataParams.width = ((int)(widthScreen * (500.0 / 900.0)));
            mRlTimeShow.setLayoutParams(dataParams);

            // UNSPECIFIED specs let each view take its natural size before it is laid out at the
            // origin.
            mLlShareData.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mLlShareData.layout(0, 0,
                    mLlShareData.getMeasuredWidth(),
                    mLlShareData.getMeasuredHeight());
            mLlShareData.setDrawingCacheEnabled(true);

            mLlShareBelowPic.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mLlShareBelowPic.layout(0, 0,
                    mLlShareBelowPic.getMeasuredWidth(),
                    mLlShareBelowPic.getMeasuredHeight());
            mLlShareBelowPic.setDrawingCacheEnabled(true);

            mIvYuemaApp.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mIvYuemaApp.layout(0, 0, widthScreen, mIvYuemaApp.getMeasuredHeight());
            mIvYuemaApp.setDrawingCacheEnabled(true);

            final int finalWidthScreen = widthScreen;
            // Posting delays reading the caches until after the pending layout pass.
            mLlShareBelowPic.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmapShareData = mLlShareData.getDrawingCache();
                    Bitmap bitmapSharePic = mLlShareBelowPic.getDrawingCache();
                    Bitmap bmpShowTime = mRlTimeShow.getDrawingCache();
                    Bitmap bmpYuemaApp = mIvYuemaApp.getDrawingCache();
                    // Scales the data card to 825/900 of the width (990 px at 1080) before saving
                    // 111.png, then to the full width for composition.
                    bitmapShareData = UIutils.zoomImg(bitmapShareData, ((int)(finalWidthScreen * (825.0 / 900.0))));
                    UIutils.saveBitmap(bitmapShareData, "111.png");
                    UIutils.saveBitmap(bitmapSharePic, "112.png");
                    UIutils.saveBitmap(bmpShowTime, "110.png");
                    bitmapSharePic = UIutils.zoomImg(bitmapSharePic, finalWidthScreen);
                    bitmapShareData = UIutils.zoomImg(bitmapShareData, finalWidthScreen);
                    String pathh = Environment.getExternalStorageDirectory()
                            + "/runderful/share/share_icon.jpg";
                    Bitmap bmp = UIutils.getBitmapByFile(pathh);
                    // Composition happens only when share_icon.jpg can be loaded; otherwise no
                    // combined image is produced.
                    if (bmp != null) {
                        Bitmap bmpAdded = UIutils.addBitmap(RunFinishGaode.this, bitmapSharePic, bmp, bitmapShareData, bmpYuemaApp,
                                bmpShowTime);
                        UIutils.saveBitmap(bmpAdded, "113.png");
                        //写入日志来记录出错问题,分享地图的时候
                        String pathhh = Environment.getExternalStorageDirectory() + "/runderful/share/";
                        File f1 = new File(pathhh + "113.png");
                        // If 113.png is missing under runderful/share, writeFileState records
                        // which parts are missing.
                        if (!f1.exists()) {
                            writeFileState();
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes a time line plus one line per part image, empty when it exists and "<name> not exit"
     * otherwise, through FileUtil.writeSaveState under other_error.
     */
    private void writeFileState() {
        List<String> lis = new ArrayList<>();
        String[] paths = {"113.png", "111.png", "112.png", "110.png"};
        String mCurTime = UIutils.getCurNomalTime("MM_dd_HH_mm");
        lis.add("time:" + mCurTime);
        for (int i = 0; i < paths.length; i++) {
            lis.add(fileState(paths[i]));
        }
        FileUtil.writeSaveState(lis, "other_error");

    }

    /**
     * Returns an empty string for an existing share image and a not-exit message otherwise.
     */
    private String fileState(String name) {
        String pathhh = Environment.getExternalStorageDirectory() + "/runderful/share/";
        File f = new File(pathhh + name);
        return f.exists() ? "" : name + " not exit";
    }

    @Subscribe
    public void onEventMainThread(RunShareInfo run) {
        // Skips the event when the share-card views are not bound yet.
        if (mRlRightData == null || mIvUserHead == null || mTvTotalDis == null) {
            return;
        }
        if ("shareFinish".equals(run.action)) {
            // Expects three text views in rl_right_data, in the order name, ID, date-time; the
            // last joins the date and time labels with a space.
            if (mRlRightData.getChildCount() >= 3){
                ((TextView)mRlRightData.getChildAt(0)).setText(run.userName);
                ((TextView)mRlRightData.getChildAt(1)).setText("ID:" +run.uid);
                ((TextView)mRlRightData.getChildAt(2)).setText(mTvDate.getText() + " " + mTvTime.getText());
            }

            mTvTotalDis.setText(run.totalKils);
        }
    }

    @Subscribe
    public void onEventMainThread(String action) {
        // The share sheet's cancel action brings back the share buttons.
        if ("share_cancel_btn_from_RunFinishGaode".equals(action)) {
            sharerl.setVisibility(View.GONE);
            sharerlbottom.setVisibility(View.GONE);
            shareLinearLayout.setVisibility(View.VISIBLE);
            mRlShareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen deletes the four share images, so an earlier composition does
        // not remain.
        cancelShareAndDelPic();
    }

    private void cancelShareAndDelPic() {
        // Removes 113, 111, 112 and 110.png from runderful/share through FileUtil.deleteFile.
        String[] paths = {"113.png", "111.png", "112.png", "110.png"};
        for (int i = 0; i < paths.length; i++) {
            String path = Environment.getExternalStorageDirectory() + "/runderful/share/" + paths[i];
            FileUtil.deleteFile(path);
        }
    }
}
