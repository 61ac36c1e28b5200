/*
 * Shows the detail figures of a past run in a grid and can export them as images. onCreateView
 * reads the run figures from the hosting activity's intent extras into fields. onStart posts a
 * route request by id, and the Handler's success branch turns the returned step count into step
 * rate and stride before filling the GridView. The fields carry values between initView, the
 * handler and getData, so initView must run before onStart and before any response. A
 * "shareDetailData" string on RxBus draws both data layouts into bitmaps and composes them with
 * header and footer images read from external storage.
 */
package com.peldanor.runderful.ui.fragment.runninghisgaode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AskRouteByIDBean;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 运动历史  -》高德地图 -》详细数据
 */
public class RunningHisDetailsFragment extends Fragment {


    /**
     * Its adapter is set only in the handler's success branch, so the grid stays empty until a
     * route response arrives.
     */
    private GridView gridView;

    private String kilString;//距离（公里）
    private String totalTimesString;//总时间(带格式)
    private String totalPaceString;//配速(带格式)
    private String kcalString;//卡路里
    private String speedString;//速度,    公里/小时
    /**
     * Unlike the other figures, this comes from the route response rather than the intent extras;
     * the handler sets it and stepRate before getData reads them.
     */
    private String stepcount; //步数
    private String stepRate; //步频
    private String stepPace;//步幅
    private TextView kilTextView;
    private String aveHeartRate;//平均心率
    private ScrollView mSvData;
    private LinearLayout mLlDetailData02;
    private LinearLayout mLlDetailData01;
    /**
     * Filled by init; both data layouts are forced to screenWidth in initView and optShare.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Kept so onDestroy can stop RxBus events from reaching this fragment.
     */
    private Subscription mRxSubscription;
    /**
     * Hidden in initView and shown only when the route reports no steps.
     */
    private TextView mTvDataExceptionShow;
    /**
     * Assigned before init and initView run, because initView looks up its children through this
     * field.
     */
    private View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.activity_running_his_details, null);

        // Order matters: init sets screenWidth, which initView applies to the layouts, and
        // initView sets bundle, which initData reads in onStart.
        init();
        initView();
        registerEvent();

        return view;
    }

    private void init() {
        if (getActivity() != null) {
            // Screen size is read only while attached; otherwise both values stay 0.
            screenWidth = UIutils.getScreenWidth(getActivity());
            screenHeight = UIutils.getScreenHeight(getActivity());
        }

    }


    /*
    * 在这里去加载数据
    * */
    public void onStart() {

        super.onStart();

        // The request is sent on every onStart, so returning to the fragment fetches the route
        // again and rebuilds the grid.
        if (getActivity() != null && isAdded()) {
            initData();
        } else {
            // Shows the activity reference and attach state when the request is skipped.
            Toast.makeText(getContext(), "isGetAct:" + getActivity() + "--isAdd:" + isAdded(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {


        // bundle holds the activity's intent extras read in initView; "mapID" is the id of the
        // route to fetch.
        final String mapID = bundle.getString("mapID");

        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("token", PreferenceUtils.getToken(getActivity()));
        params.put("lang", SysConstants.LANG);
        params.put("type", "2");
        params.put("id", mapID);

        // The result comes back through mhandler: what 100 carries the JSON text in msg.obj, and
        // what 101 reports a failure.
        VolleyJson.postJson("http://api.example:9999/marathon/run/log/getRouteById", mhandler, params, getActivity());

    }

    private void initView() {
        // The figures come from the hosting activity's intent, not from fragment arguments, so
        // getActivity must be non-null here.
        bundle = getActivity().getIntent().getExtras();
        // Each figure passes through replaceEmpty, so a missing extra shows the placeholder;
        // stepcount and stepRate are not read here.
        kilString = replaceEmpty(bundle.getString("totalKil"));
        totalTimesString = replaceEmpty(bundle.getString("totalTime"));
        totalPaceString = replaceEmpty(bundle.getString("totalPace"));
        speedString = replaceEmpty(bundle.getString("speed"));
        kcalString = replaceEmpty(bundle.getString("Kcal"));
        // Starting value; the handler replaces it when steps and distance are known, and blanks it
        // when the step count is zero.
        stepPace = replaceEmpty(bundle.getString("stepPace"));
        aveHeartRate = replaceEmpty(bundle.getString("aveHeartRate"));

        kilTextView = (TextView) view.findViewById(R.id.kil_tv);
        kilTextView.setText(kilString);

        gridView = (GridView) view.findViewById(R.id.running_his_details_gv);

        mSvData = (ScrollView) view.findViewById(R.id.sv_run_detail_data);
        mTvDataExceptionShow = (TextView) view.findViewById(R.id.tv_data_exception);
        mTvDataExceptionShow.setVisibility(View.GONE);
        mLlDetailData02 = (LinearLayout) view.findViewById(R.id.ll_run_detail_data);
        mLlDetailData01 = (LinearLayout) view.findViewById(R.id.ll_run_detail_data01);

        // Both data layouts get the full screen width so the bitmaps captured in optShare match
        // the screen width.
        ViewGroup.LayoutParams layoutParams01 = mLlDetailData01.getLayoutParams();
        layoutParams01.width = screenWidth;
        mLlDetailData01.setLayoutParams(layoutParams01);

        ViewGroup.LayoutParams layoutParams02 = mLlDetailData02.getLayoutParams();
        layoutParams02.width = screenWidth;
        mLlDetailData02.setLayoutParams(layoutParams02);
    }

    /**
     * Null or "" becomes "— —"; the handler compares against this exact text to find missing
     * values, so it must change in every place together.
     */
    private String replaceEmpty(String string) {
        return (string == null || string.equals("")) ? "— —" : string;
    }

    /**
     * Builds one map per grid cell in a fixed order: time, pace, calories, speed, steps, step
     * rate, stride, heart rate. The keys must match the from-array given to SimpleAdapter in the
     * handler, and "content" is always an empty string.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // The empty list is returned only when the activity is null and the fragment is also not
        // added.
        if (getActivity() == null && !isAdded()) {
            return list;
        }
        //总时间
        map.put("runninghis_details_time", totalTimesString);
        map.put("runninghis_details_name", getResources().getString(R.string.total_time));
        map.put("runninghis_details_content", "");
        list.add(map);


        //平均配速
        Map<String, Object> map1 = new HashMap<String, Object>();
        // Dots in the pace become apostrophes and a closing double quote is added, e.g. "5.30"
        // becomes 5'30".
        map1.put("runninghis_details_time", totalPaceString.replace(".", "'") + "\"");
        map1.put("runninghis_details_name", getActivity().getResources().getString(R.string.ave_pace) + " " + getResources().getString(R.string.minutes_every_kil));
        map1.put("runninghis_details_content", "");
        list.add(map1);


        //卡路里
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("runninghis_details_time", kcalString);


        map2.put("runninghis_details_name", getActivity().getResources().getString(R.string.cal) + " " + getResources().getString(R.string.daka));
        map2.put("runninghis_details_content", "");
        list.add(map2);

        //速度
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("runninghis_details_time", speedString);
        map3.put("runninghis_details_name", getResources().getString(R.string.speed) + " " + getResources().getString(R.string.km_hour));
        map3.put("runninghis_details_content", "");
        list.add(map3);


        //步数
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("runninghis_details_time", stepcount);
        map4.put("runninghis_details_name", getResources().getString(R.string.step_count));
        map4.put("runninghis_details_content", "");
        list.add(map4);

        //步频
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("runninghis_details_time", stepRate);
        map5.put("runninghis_details_name", getResources().getString(R.string.step_rate) + " " + getResources().getString(R.string.steps_minute));
        map5.put("runninghis_details_content", "");
        list.add(map5);


        //步幅
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("runninghis_details_time", stepPace);
        map6.put("runninghis_details_name", getResources().getString(R.string.step_pace) + " " + getResources().getString(R.string.centimeters));
        map6.put("runninghis_details_content", "");
        list.add(map6);

        //平均心率
        Map<String, Object> map7 = new HashMap<String, Object>();
        map7.put("runninghis_details_time", aveHeartRate);
        map7.put("runninghis_details_name", getResources().getString(R.string.ave_heart_rate) + " (bpm)");
        map7.put("runninghis_details_content", "");
        list.add(map7);

        return list;
    }


    /**
     * 根据item高度的，动态设置GridView的使用高度
     *
     * @param listView 需要动态设置高度的GridView
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        int count = listAdapter.getCount();

        int numColumns = listView.getNumColumns();
        for (int i = 0; i < count; i++) {
            // (i + numColumns) % numColumns equals i % numColumns, so only the first item of each
            // row is measured and stands for the row's height; with 8 items in 2 columns, items 0,
            // 2, 4 and 6 are measured.
            if ((i + numColumns) % numColumns == 0) {
                View listItem = listAdapter.getView(i, null, listView);
                //通过测量item得到item的高度

                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计每行首个子项的总高度
            }
        }
        int need;
        // need is the row count rounded up: 8 items in 3 columns gives 3 rows, and 8 in 2 columns
        // gives 4.
        if(count % numColumns !=0){
            need= count / numColumns + 1;
        }else{
            need=count / numColumns;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One vertical spacing is added per row, e.g. 4 rows of 100 px with 10 px spacing gives
        // 440 px.
        params.height = totalHeight + (listView.getVerticalSpacing() * need);

        listView.setLayoutParams(params);
    }


    /**
     * The handler runs on the thread that creates the fragment; what 100 means success and what
     * 101 means failure.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The grid is filled only when the parsed bean has a route with a runTrack;
                    // otherwise this response leaves the view unchanged.
                    AskRouteByIDBean info = JsonUtils.object(msg.obj.toString(), AskRouteByIDBean.class);
                    if (info != null && info.route != null && info.route.runTrack != null) {


                        /**
                         *步数为0 是存在的。根据步数算出步频和步幅
                         */
                        stepcount = replaceEmpty(info.route.stepcount);


                        //如果为零，替换
                        if (info.route.stepcount == null || info.route.stepcount.equals("0") || stepcount.equals("— —")) {
                            // After this step, a null, empty or "0" step count becomes "0"; any
                            // other text is kept for parsing below.
                            stepcount = "0";
                        }

                        // totalTimesString is read as h:m:s; "01:25:30" gives 85 minutes, while
                        // fewer than three parts (e.g. the placeholder) gives 0.
                        String[] split = totalTimesString.split(":");
                        //总分钟
                        int totalTime = split.length < 3 ? 0 : Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);


                        // Zero steps: step count, rate and stride all show the placeholder, and
                        // the data notice becomes visible.
                        if (stepcount.equals("0") && !stepcount.equals("— —")) {
                            //替换为—
                            stepRate = "— —";
                            stepcount = "— —";
                            stepPace = "— —";

                            mTvDataExceptionShow.setVisibility(View.VISIBLE);
                        } else {
                            int runTrackStepRate = 0;

                            //步频（步/分钟）=步数（步）/运动时间（分钟）
                            if (totalTime != 0) {
                                // Integer division: 9000 steps over 85 minutes gives 105 steps per
                                // minute.
                                runTrackStepRate = Integer.parseInt(stepcount) / totalTime;
                            } else {
                                //可能运动时间小于1分钟的情况，比如0.5，0.2分钟的，
                                float f = split.length < 3 ? 0 : Float.parseFloat(split[2]) / 60;

                                runTrackStepRate = f > 0 ? (int) (Integer.parseInt(stepcount) / f) : 0;
                            }
                            stepRate = replaceEmpty(runTrackStepRate + "");

                            //步幅（厘米）=距离（公里）*1000*100/步数

                            if (!kilString.equals("— —")) {
                                // km × 100000 / steps, truncated: 10.5 km over 9000 steps gives
                                // 116 cm.
                                int runTrackStepPace = (int) (Float.parseFloat(kilString) * 1000 * 100 / Float.parseFloat(stepcount));//行程步幅
                                stepPace = replaceEmpty(runTrackStepPace + "");
                            }

                            mTvDataExceptionShow.setVisibility(View.GONE);
                        }

                        // Checked after the fields are set and before the adapter is touched.
                        if (getActivity() == null && !isAdded()) {
                            return;
                        }
                        // From-keys and target view ids pair by index with the keys getData
                        // writes.
                        gridView.setAdapter(new SimpleAdapter(getActivity(), getData(),
                                R.layout.item_runninghis_details, new String[]{"runninghis_details_time",
                                "runninghis_details_name", "runninghis_details_content"}, new int[]{
                                R.id.runninghis_details_time, R.id.runninghis_details_name,
                                R.id.runninghis_details_content}));
                        // Runs after the adapter is set, so the measurement uses the new items.
                        setListViewHeightBasedOnChildren(gridView);


                    }
                    break;
                case 101:
                    // The failure toast is shown only while an activity is attached.
                    if (getActivity() != null) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Written in initView and read in initData.
     */
    private Bundle bundle;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRxSubscription != null) mRxSubscription.unsubscribe();
    }

    /**
     * observeOn(mainThread) makes optShare, which touches views, run on the UI thread.
     */
    private void registerEvent() {
        //订阅事件源
        mRxSubscription = RxBus.getDefault()
                .toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String action) {
                        // Any other string on the bus is ignored.
                        if ("shareDetailData".equals(action)) {
                            //执行 share 操作
                            optShare();
                        }
                    }
                });
    }


    /**
     * Each data layout is measured without limits, laid out at the origin at its measured size and
     * has its drawing cache turned on. The capture itself is posted, so the caches are read only
     * after these changes. The two parts and the combined image go to UIutils.saveBitmap as
     * runDetail01.png, runDetail02.png and runDetailAll.png.
     */
    private void optShare() {
        //设置 LinearLayout 的宽度 为 屏幕宽度
        mLlDetailData01.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Giving the layout real bounds lets its drawing cache hold content even if the view has
        // not been laid out on screen.
        mLlDetailData01.layout(0, 0, mLlDetailData01.getMeasuredWidth(), mLlDetailData01.getMeasuredHeight());

        ViewGroup.LayoutParams layoutParams01 = mLlDetailData01.getLayoutParams();
        layoutParams01.width = screenWidth;
        mLlDetailData01.setLayoutParams(layoutParams01);


        mLlDetailData01.setDrawingCacheEnabled(true);

        mLlDetailData02.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mLlDetailData02.layout(0, 0, mLlDetailData02.getMeasuredWidth(), mLlDetailData02.getMeasuredHeight());

        ViewGroup.LayoutParams layoutParams02 = mLlDetailData02.getLayoutParams();
        layoutParams02.width = screenWidth;
        mLlDetailData02.setLayoutParams(layoutParams02);

        mLlDetailData02.setDrawingCacheEnabled(true);


        // post queues the capture on the view's message queue, behind the layout requests made
        // above.
        mLlDetailData02.post(new Runnable() {
            @Override
            public void run() {

                Bitmap bmpData01 = mLlDetailData01.getDrawingCache();

                Bitmap bmpData02 = mLlDetailData02.getDrawingCache();

                UIutils.saveBitmap(bmpData01, "runDetail01.png");
                UIutils.saveBitmap(bmpData02, "runDetail02.png");

                // 找出标头 和水印 在拼到上面的一堆数据
                String pathHead = Environment.getExternalStorageDirectory() + "/runderful/share/runShareHead.png";
                String pathBelow = Environment.getExternalStorageDirectory() + "/runderful/share/runShareBelow.png";

                Bitmap bmpBelow = UIutils.getBitmapByFile(pathBelow);
                Bitmap bmpTop = UIutils.getBitmapByFile(pathHead);

                // If either image is missing or the fragment is detached, nothing is composed, but
                // both part images have already been saved.
                if (bmpBelow == null || bmpTop == null || getActivity() == null) {
                    //合成图片错误
                } else {
                    Bitmap bmpAll = null;
                    if (getActivity() != null) {
                        // The bitmaps are passed as header, first data, second data and footer,
                        // following the comment above.
                        bmpAll = UIutils.addBitmapForRunDetail(getActivity(), bmpTop, bmpData01, bmpData02, bmpBelow);
                    }
                    if (bmpAll != null) {
                        // The combined image is saved only when composition returned a bitmap.
                        UIutils.saveBitmap(bmpAll, "runDetailAll.png");
                    }
                }

            }
        });
    }


}
