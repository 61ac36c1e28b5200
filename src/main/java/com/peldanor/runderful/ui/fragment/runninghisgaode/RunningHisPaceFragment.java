/*
 * Fetches one recorded run by its ID and shows its per-kilometre paces in a list, with the fastest
 * and average pace above it. The order in onCreateView matters: views are found first, then the
 * POST request is sent, then the fragment subscribes to RxBus. The response comes back later
 * through mhandler, which parses it, fills the list and works out the fastest pace. RxBus strings
 * either build a shareable long image from the summary container and the list, or resize the list
 * to a fixed row height times its item count.
 */
package com.peldanor.runderful.ui.fragment.runninghisgaode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.PaceListRecycleAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AskRouteByIDBean;
import com.peldanor.runderful.util.RxBus;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RunningHisPaceFragment extends Fragment{
    private LinearLayout mLlShareData1;
    private RecyclerView recyclerView;
    private TextView avrPaceTextView;
    private TextView fastPaceTextView;
    private Subscription mSubscribe;
    private View view;
    /**
     * Fallback size, used only when no activity is attached in onCreateView.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent into the field that initView searches, so this must run before
        // initView.
        view=View.inflate(getActivity(), R.layout.activity_running_his_pace,null);

        if(getActivity() != null)
        {
            mScreenWidth = UIutils.getScreenWidth(getActivity());
            mScreenHeight = UIutils.getScreenHeight(getActivity());
        }

        // initView must come before initData because the response handler writes to the text views
        // and recyclerView that initView looks up.
        initView();
        initData();
        registerEvent();

        return view;
    }

    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.running_his_pace_rv);
        avrPaceTextView = (TextView) view.findViewById(R.id.activity_running_his_pace_avrpace_tv);
        fastPaceTextView = (TextView) view.findViewById(R.id.activity_running_his_pace_fastpace_tv);
        mLlShareData1 = (LinearLayout) view.findViewById(R.id.ll_share_data1);


        // 设置父容器宽高,方便生成长图
        ViewGroup.LayoutParams layoutParams01 = mLlShareData1.getLayoutParams();
        // Only the width is forced to screen width, so the container captured in optSharePace
        // matches the device width.
        layoutParams01.width = mScreenWidth;
        mLlShareData1.setLayoutParams(layoutParams01);
    }

    //计算最快配速和平均配速
    private void getFastAndAvrPace(AskRouteByIDBean askRouteByIDBean){
        //最快配速
        float minTime = 0.0f;
        // A comma-separated series of per-kilometre paces in minutes'seconds" form, such as
        // 5'30",--,4'50".
        String minTimeStr = askRouteByIDBean.route.paceKilsSerial;
        String fastPace = minTimeStr;
        // For these two exact values nothing is parsed and neither text view is set here; mhandler
        // fills both from totalPace in that case.
        if (minTimeStr.equals("11") || minTimeStr.equals("25.6")) {
            //bug清洗，old runs
        } else {
            String[] timeArray = minTimeStr.split(",");
            // Starts as the first raw entry, so an all-"--" series shows "--".
            fastPace = timeArray[0];
            for (int i = 0; i < timeArray.length; i++) {
                if (!("--").equals(timeArray[i])) {
                    try {
                        // Quote marks are stripped, so 4'50" becomes 4'50 and splits into 4 and
                        // 50, which gives 290 seconds; the stored fastPace has no seconds mark
                        // until it is appended when displayed.
                        timeArray[i] = timeArray[i].replaceAll("\"", "");
                        String[] spt = timeArray[i].split("'");
                        float spt01 = Float.parseFloat(spt[0]);
                        float spt02 = Float.parseFloat(spt[1]);
                        float curTime = spt01 * 60 + spt02;
                        // minTime of 0 means no entry has parsed yet, so the first valid entry is
                        // always taken. For 5'30",--,4'50" the result is 330 and then 290, so
                        // fastPace ends as 4'50.
                        if (curTime < minTime || minTime == 0) {
                            minTime = curTime;
                            fastPace = timeArray[i];
                        }
                    } catch (Exception e) {
                        // Entries with no apostrophe or with non-numeric parts land here; only if
                        // nothing valid was found before does the display fall back to "--".
                        if (minTime == 0) {
                            fastPace = "--";
                        }
                        e.printStackTrace();
                    }
                }
            }
            //最快配速和平均配速暂时数据在一起
            avrPaceTextView.setText(getActivity().getIntent().getStringExtra("totalPace").replace(".", "'")
                    + "\"");

            fastPaceTextView.setText(fastPace + "\"");
        }
    }

    /**
     * Receives the Volley result: what 100 carries the response JSON in obj, and 101 shows the
     * network-instability toast.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LinearLayoutManager linearLayoutManager;
            switch (msg.what) {
                case 100:
                    // The response can arrive after the fragment is detached, so nothing is
                    // touched without an activity.
                    if (getActivity() != null) {
                        AskRouteByIDBean askRouteByIDBean = JsonUtils.object(msg.obj.toString(), AskRouteByIDBean.class);
                        // A retCode of 0 means success; any other code only shows a retry toast.
                        if (askRouteByIDBean.opResult.getRetCode() == 0) {
                           if(askRouteByIDBean.route.paceKilsSerial.equals("11") || askRouteByIDBean.route.paceKilsSerial.equals("25.6")){
                                //bug清洗，old runs
                               fastPaceTextView.setText(getActivity().getIntent().getExtras().getString("totalPace").replace(".", "'") + "\"");
                               avrPaceTextView.setText(getActivity().getIntent().getExtras().getString("totalPace").replace(".", "'") + "\"");
                           } else {
                               // The adapter gets the whole route bean plus the totalTime extra
                               // from the host intent.
                               PaceListRecycleAdapter adapter = new PaceListRecycleAdapter(getActivity(), askRouteByIDBean, getActivity().getIntent().getExtras().getString("totalTime"));
                               linearLayoutManager = new LinearLayoutManager(getActivity());
                               linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                               //根据配速设置最快和平均配速
                               getFastAndAvrPace(askRouteByIDBean);
                               recyclerView.setLayoutManager(linearLayoutManager);
                               recyclerView.setAdapter(adapter);
                           }
                        } else {
                            Toast.makeText(getActivity(), "数据异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 101:
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void initData() {
        // The route ID comes from the mapID extra and is sent as "id" with type "2".
        String mapID = getActivity().getIntent().getExtras().getString("mapID");
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("token", PreferenceUtils.getToken(getActivity()));
        postParams.put("lang", SysConstants.LANG);
        postParams.put("type", "2");
        postParams.put("id", mapID);
        VolleyJson.postJson("http://api.host.example:9999/marathon/run/log/getRouteById", mhandler, postParams, getActivity());
    }

    /**
     * Returns a dash placeholder for null or empty input and the input unchanged otherwise.
     */
    private String replaceEmpty(String string){
        if (string == null || string.equals(""))
            return "— —";
        else
            return string;
    }

    private void registerEvent() {
        // Events are delivered on the main thread because both handlers change views.
        mSubscribe = RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if ("sharePaceData".equals(s)) {
                            optSharePace();
                        }
                        //设置列表高度，格式为 "setRecycleViewHeight:<单行高度>"
                        else if(!TextUtils.isEmpty(s) && s.contains("setRecycleViewHeight"))
                        {
                            // For "setRecycleViewHeight:120" the split gives two parts and 120
                            // becomes the row height; other part counts are ignored, and a
                            // non-integer value is swallowed by the empty catch.
                            String[] temp = s.split(":");
                            if(temp.length == 2)
                            {
                                try {
                                    setListViewHeightBasedOnChildren(recyclerView, Integer.parseInt(temp[1]));
                                }
                                catch (Exception e){}
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops bus events from reaching views that no longer exist.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscribe.unsubscribe();
    }

    /**
     * 生成配速长图
     */
    private void optSharePace() {
        // 返回的长图
        mLlShareData1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mLlShareData1.layout(0, 0, mLlShareData1.getMeasuredWidth(), mLlShareData1.getMeasuredHeight());
        ViewGroup.LayoutParams layoutParams01 = mLlShareData1.getLayoutParams();
        layoutParams01.width = mScreenWidth;
        mLlShareData1.setLayoutParams(layoutParams01);
        // The drawing cache has to be enabled for getDrawingCache to return a bitmap inside the
        // posted runnable.
        mLlShareData1.setDrawingCacheEnabled(true);


        // The list is measured and laid out unbounded in the same way, so the capture covers every
        // row and not just the visible ones.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        recyclerView.layout(0, 0, recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
        ViewGroup.LayoutParams layoutParams02 = recyclerView.getLayoutParams();
        layoutParams02.width = mScreenWidth;
        recyclerView.setLayoutParams(layoutParams02);
        recyclerView.setDrawingCacheEnabled(true);


        // Posting defers the capture until after the layout changes made above have been
        // processed.
        mLlShareData1.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmpData01 = mLlShareData1.getDrawingCache();
                Bitmap bmpData02 = recyclerView.getDrawingCache();

                // If the list has no cached bitmap, it is rendered through UIutils at its measured
                // size instead.
                if (bmpData02 == null)
                    bmpData02 = UIutils.convertViewToBitmap(recyclerView, recyclerView.getMeasuredWidth(),
                            recyclerView.getMeasuredHeight());

                UIutils.saveBitmap(bmpData01, "runPace01.png");
                UIutils.saveBitmap(bmpData02, "runPace02.png");

                // 添加头部和底部
                String pathHead = Environment.getExternalStorageDirectory() + "/runderful/share/" + "runShareHead.png";
                String pathBelow = Environment.getExternalStorageDirectory() + "/runderful/share/" + "runShareBelow.png";
                Bitmap bmpBelow = UIutils.getBitmapByFile(pathBelow);
                Bitmap bmpTop = UIutils.getBitmapByFile(pathHead);
                if (bmpBelow == null || bmpTop == null || getActivity() == null)
                    return;
                Bitmap bmpAll = null;
                if (getActivity() != null) {
                    // The images are stacked top to bottom as header, summary, list, footer.
                    if (bmpTop != null && bmpData01 != null && bmpData02 != null && bmpBelow != null)
                        bmpAll = UIutils.addBitmapForRunDetail(getActivity(), bmpTop, bmpData01, bmpData02, bmpBelow);
                }
                if (bmpAll != null)
                    UIutils.saveBitmap(bmpAll, "runPaceAll.png");
            }
        });
    }

    /**
     * 重新设置recyclview高度
     * @param listView 需要设置高度的列表
     * @param height 单行高度
     */
    public void setListViewHeightBasedOnChildren(RecyclerView listView, int height) {
        // 获取listview的adapter
        RecyclerView.Adapter adapter = listView.getAdapter();

        // With no adapter or a non-positive row height, the list keeps its current height.
        if(adapter == null || height < 1) {
            return;
        }

        int totalHeight = 0;

        // The height is row height times item count: 12 rows at 120 give 1440 pixels, with no
        // per-row measuring.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // 增加第i行的listItem高度
            totalHeight += height;
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 重置列表的布局参数
        listView.setLayoutParams(params);

    }
}
