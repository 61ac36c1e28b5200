/*
 * Shows the user's orders from a separate order endpoint with two tabs, all and signed-up, and
 * opens AlreadyApply for a tapped row. initData and pull-to-refresh call setData, which parses
 * each reply twice: into MyOrderList for clicks and into OrderListBean for the adapter. The
 * adapter is created only on the first non-empty reply. onClick restyles the tabs and rebuilds pay
 * from all, then sets that same adapter again. onItemClick always indexes myOrderList.Info,
 * whatever tab is chosen.
 */
package com.peldanor.runderful.ui.PersonalCenter.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyOrderListAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AlreadyApplyInfoList;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MyOrderList;
import com.peldanor.runderful.pojo.MyOrderListInfo;
import com.peldanor.runderful.pojo.OrderListBean;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderList_copy extends UsualActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener,View.OnClickListener  {


    private XListView list;
    private LinearLayout runner, run_group;
    private TextView commontitle, runner_txt, run_group_txt;
    private LinearLayout returnll, noData;
    private TextView empty_data;
    private View runner_line, run_group_line;
    private MyOrderListAdapter myOrderListAdapter = null;
    /**
     * The latest reply with retCode 0; onItemClick reads row data from its Info list.
     */
    private MyOrderList myOrderList;
    /**
     * Set from Info only when the adapter is first created, and used to rebuild pay.
     */
    private List<MyOrderListInfo> all;
    private List<MyOrderListInfo> pay;
    private AlreadyApplyInfoList alreadyApplyInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist);
    }

    @Override
    protected void initControl() {
        list = (XListView) findViewById(R.id.listView);
        empty_data = (TextView) findViewById(R.id.empty_data);
        commontitle = (TextView) findViewById(R.id.commontitle);
        runner_txt = (TextView) findViewById(R.id.runner_txt);
        run_group_txt = (TextView) findViewById(R.id.run_group_txt);
        run_group_line = findViewById(R.id.run_group_line);
        runner_line = findViewById(R.id.runner_line);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        runner = (LinearLayout) findViewById(R.id.runner);
        run_group = (LinearLayout) findViewById(R.id.run_group);
        noData = (LinearLayout) findViewById(R.id.noData);

        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list.setXListViewListener(this);
        /** 设置加载更多 */
        list.setPullLoadEnable(false);
        /** 设置下拉刷新 */
        list.setPullRefreshEnable(true);

        list.setOnItemClickListener(this);
        runner.setOnClickListener(this);
        run_group.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.match_sign_in));
        // Loads once at setup; after that only pull-to-refresh reloads, since there is no reload
        // on resume.
        setData();
    }

    @Override
    public void onRefresh() {
        setData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myOrderList != null) {
            // Position 0 is skipped and the index shifted by one, so row 1 maps to Info element 0.
            if (position > 0) {
                Intent intent = new Intent(OrderList_copy.this, AlreadyApply.class);
                // Reads Info by position - 1 whichever tab is shown; for example, position 2 reads
                // Info.get(1).
                intent.putExtra("out_trade_no", myOrderList.Info.get(position - 1).out_trade_no);
                intent.putExtra("status", myOrderList.Info.get(position - 1).status);
                intent.putExtra("match_id", myOrderList.Info.get(position - 1).matchInfoId);
                intent.putExtra("img", myOrderList.Info.get(position - 1).icon);
                intent.putExtra("price", myOrderList.Info.get(position - 1).price);
                // "usd" carries the same price value as "price".
                intent.putExtra("usd", myOrderList.Info.get(position - 1).price);
                intent.putExtra("title", myOrderList.Info.get(position - 1).matchName);
                intent.putExtra("running_type", myOrderList.Info.get(position - 1).matchInfotype);
                intent.putExtra("paymentChannels", myOrderList.Info.get(position - 1).paymentChannels);

                startActivity(intent);
            }

        }
    }

    private void setData() {

        loadingPop.start();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("token", PreferenceUtils.getToken(this));
        parm.put("lang", SysConstants.LANG);
        // Posts only token and language; this endpoint gets no type or page values.
        VolleyJson.postJson("http://app.example:9999/marathon/order/log/myorderInfo", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Spinners stop before the switch, so every message code clears them.
                list.stopRefresh();
                loadingPop.stop();
                switch (msg.what) {
                    case 100://订单信息

                        String  obj = (String) msg.obj;

                        CommonResult cr = null;

                            try {
                                cr = JsonUtils.getResult(obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A parse failure or non-zero retCode shows empty_data instead of the
                            // list.
                            if (cr != null && cr.getRetCode() == 0) {
                                myOrderList = JsonUtils.object(obj, MyOrderList.class);

                                if (myOrderList.Info != null && myOrderList.Info.size() > 0) {
                                    empty_data.setVisibility(View.GONE);
                                    noData.setVisibility(View.GONE);

                                    // The adapter and all are set from the first non-empty reply
                                    // only; later replies update myOrderList but leave the
                                    // adapter's list as it was.
                                    if (myOrderListAdapter == null) {
                                        all = myOrderList.Info;
                                        // Parses the same JSON a second time into OrderListBean,
                                        // whose info list is the item type the adapter takes.
                                        myOrderListAdapter = new MyOrderListAdapter(OrderList_copy.this, JsonUtils.object(obj, OrderListBean.class).getInfo());
                                    }
                                    // Runs on every non-empty reply, re-attaching the one adapter.
                                    list.setAdapter(myOrderListAdapter);

                                } else {
                                    // Only noData is shown here; empty_data keeps whatever
                                    // visibility it had.
                                    noData.setVisibility(View.VISIBLE);
                                }

                            } else {
                                empty_data.setVisibility(View.VISIBLE);
                            }
                        break;

                    case 101:
                        empty_data.setVisibility(View.VISIBLE);
                        break;
                }
            }
        },parm,context);
    }


    @Override
    public void onClick(View view) {
        int resId = view.getId();
        switch (resId) {
            case R.id.runner:
                // Highlights the runner tab and greys the other, then re-attaches the adapter
                // unchanged.
                runner_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                runner_line.setVisibility(View.VISIBLE);
                runner_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));

                run_group_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                run_group_line.setVisibility(View.INVISIBLE);

                list.setAdapter(myOrderListAdapter);
                break;
            case R.id.run_group:
                runner_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                runner_line.setVisibility(View.INVISIBLE);

                run_group_line.setVisibility(View.VISIBLE);
                run_group_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                run_group_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));


                // pay is rebuilt only once all exists, that is after the first non-empty reply,
                // keeping orders with status "1"; for example, statuses 1, 2, 1 give two entries.
                if (all != null){
                    pay = new ArrayList<MyOrderListInfo>();
                    for(int i = 0;i<all.size();i++){
                        if(all.get(i).status.equals("1")){
                            pay.add(all.get(i));
                            }
                        }

                }
                // The same adapter is attached as on the runner tab, so the rebuilt pay list does
                // not reach the list view.
                list.setAdapter(myOrderListAdapter);
                break;
            default:
                break;


        }
    }
}
