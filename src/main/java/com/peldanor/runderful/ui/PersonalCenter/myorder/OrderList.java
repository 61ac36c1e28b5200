/*
 * Shows the user's sign-up orders in a pull-to-refresh list with tabs for all orders, signed-up
 * orders and refunds, and sends a tapped order to a detail or payment screen. setData posts the
 * token, language and fixed type and page values. Its handler parses the reply into myOrderList,
 * refills the shared all and pay lists, and gives the adapter the list for the current tab
 * (curPos). onResume, pull-to-refresh and each tab click all reload through setData, and switchPos
 * sets curPos before that reload so the handler picks the right list. onItemClick reads from the
 * same curPos-selected list and branches on the order's signup and status codes.
 */
package com.peldanor.runderful.ui.PersonalCenter.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyOrderListAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.OrderListBean;
import com.peldanor.runderful.pojo.RSInfoIntentBean;
import com.peldanor.runderful.pojo.RSOrderDetailBean;
import com.peldanor.runderful.ui.match.CustomerUserInfo;
import com.peldanor.runderful.ui.match.EventForecast;
import com.peldanor.runderful.ui.match.RSOrderDetailAct;
import com.peldanor.runderful.ui.match.ReplaceSignPayAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.VolleyHandler;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements the item-click, pull-to-refresh and click listener interfaces itself, so
 * one instance handles row taps, refreshes and tab clicks.
 */
public class OrderList extends UsualActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener {


    private XListView list;
    private LinearLayout runner, run_group, refunding;
    private TextView  commontitle,
            runner_txt, run_group_txt,refund_txt;
    private LinearLayout returnll, noData;
    private TextView empty_data;
    private View runner_line, run_group_line, refund_line;
    /**
     * Built once in initControl over all; later loads only swap its backing list through setData.
     */
    private MyOrderListAdapter myOrderListAdapter = null;
    /**
     * Holds the last successfully parsed reply; it stays null until the first load with retCode 0,
     * and onItemClick ignores taps until then.
     */
    private OrderListBean myOrderList;


    /**
     * @Fields all :  全部
     * @Fields pay :  已报名
     *
     */

    private List<OrderListBean.InfoBean> all = new ArrayList<>();
    /**
     * Orders whose status is "1", rebuilt from all on every successful load.
     */
    private List<OrderListBean.InfoBean> pay = new ArrayList<>();
    /**
     * Shown when curPos is 2; cleared on every successful load.
     */
    private List<OrderListBean.InfoBean> refundPay = new ArrayList<>();

    /**
     * Order area, shown when the reply has orders and hidden in favour of noData when it has none.
     */
    private LinearLayout mLlOrder;
    private Button mBtnOrder ;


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
        refund_txt = (TextView) findViewById(R.id.refund_txt);
        run_group_txt = (TextView) findViewById(R.id.run_group_txt);
        run_group_line = findViewById(R.id.run_group_line);
        runner_line = findViewById(R.id.runner_line);
        refund_line = findViewById(R.id.refund_line);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        runner = (LinearLayout) findViewById(R.id.runner);
        refunding = (LinearLayout) findViewById(R.id.refunding);
        run_group = (LinearLayout) findViewById(R.id.run_group);
        noData = (LinearLayout) findViewById(R.id.noData);

        mLlOrder = (LinearLayout) findViewById(R.id.ll_order);
        mBtnOrder = (Button) findViewById(R.id.jump_button);
        mBtnOrder.setOnClickListener(this);

        returnll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-down calls onRefresh; load-more stays off because setData always asks for page "0".
        list.setXListViewListener(this);
        /** 设置加载更多 */
        list.setPullLoadEnable(false);
        /** 设置下拉刷新 */
        list.setPullRefreshEnable(true);

        list.setOnItemClickListener(this);
        runner.setOnClickListener(this);
        run_group.setOnClickListener(this);
        refunding.setOnClickListener(this);
        // The refund tab is hidden, so by touch only the runner and run_group tabs can be chosen.
        refunding.setVisibility(View.GONE);

        // The adapter starts on the empty all list, so the list shows no rows until the first
        // reply arrives.
        myOrderListAdapter = new MyOrderListAdapter(this,all);
        list.setAdapter(myOrderListAdapter);
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.match_sign_in));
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
            // Position 0 is skipped and the index is shifted by one, so row 1 maps to element 0 of
            // the list.
            if (position > 0) {
                // Reads from the same list the adapter shows for the current tab; for example,
                // with curPos 1 and position 3 it takes pay.get(2).
                OrderListBean.InfoBean mInfoBean = (curPos == 1 ? pay : curPos == 2 ? refundPay : all).get(position - 1);

                // Signup "0" or "3" opens AlreadyApply. "1" and "2" go into the replace-sign
                // flows, and any other value does nothing.
                if ((!"0".equals(mInfoBean.getSignup())) && (!"3".equals(mInfoBean.getSignup()))) {

                    if ("1".equals(mInfoBean.getSignup())) {
                        // Status "2" opens the first-step detail screen; any other status goes
                        // straight to the second-step payment screen.
                        if("2".equals(mInfoBean.getStatus())) {

                            //走RS第一步详情
                            Intent intent = new Intent(OrderList.this, RSOrderDetailAct.class);
                            intent.putExtra("orderId", mInfoBean.getOut_trade_no());//订单ID
                            intent.putExtra("action", "from_rs_one");
                            intent.putExtra("signup", mInfoBean.getStatus());//1已报名2待支付（未报名）
                            startActivity(intent);
                        }else {
                            goPayTwo(mInfoBean);
                        }

                    } else if ("2".equals(mInfoBean.getSignup())) {//RS第一部未支付 调用第一步的接口

                        // Same status split as above, but a non-"2" status first fetches the
                        // step-one detail before opening payment.
                        if("2".equals(mInfoBean.getStatus())) {
                            Intent intent = new Intent(OrderList.this, RSOrderDetailAct.class);
                            intent.putExtra("orderId", mInfoBean.getOut_trade_no());//订单ID
                            intent.putExtra("action", "from_rs_one");
                            startActivity(intent);
                        }else {
                            goPayRSOne(mInfoBean);
                        }

                    }
                } else {
                    Intent intent = new Intent(OrderList.this, AlreadyApply.class);
                    intent.putExtra("out_trade_no", mInfoBean.getOut_trade_no());//订单ID
                    intent.putExtra("status", mInfoBean.getStatus());
                    intent.putExtra("img", mInfoBean.getIcon());
                    intent.putExtra("price", mInfoBean.getPrice());
                    intent.putExtra("from", "orderlist");
                    // "usd" carries the same price value as "price".
                    intent.putExtra("usd", mInfoBean.getPrice());
                    intent.putExtra("title", mInfoBean.getMatchName());
                    intent.putExtra("paymentChannels", mInfoBean.getPaymentChannels());
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * 代跑跳转到注册二页
     *
     * @param mInfoBean
     */
    private void goPayTwo(OrderListBean.InfoBean mInfoBean) {
        Intent intent = new Intent(OrderList.this, ReplaceSignPayAct.class);
        intent.putExtra("rs_two_order", mInfoBean.getOut_trade_no());
        intent.putExtra("action", "from_rs_two");
        startActivity(intent);
    }

    /**
     * RS第一部未支付 调用第一步的接口
     *
     * @param mInfoBean
     */
    private void goPayRSOne(final OrderListBean.InfoBean mInfoBean) {
        // Posts token, language and trade number; on reply, the payment bean is built from both
        // the tapped list row and the fetched detail.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("out_trade_no", mInfoBean.getOut_trade_no());
        // The popup is started here, and the handler returns the same instance through
        // setLoadingPop.
        loadingPop.start();
        VolleyJson.postJson("http://app.example:9999/marathon/eighteen/orderReplaceSignUp/findReplaceOrderDateil", new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                return loadingPop;
            }

            @Override
            public void processData(String obj) {
                RSOrderDetailBean mBean = JsonUtils.object(obj, RSOrderDetailBean.class);
                // If the reply cannot be parsed into a bean, nothing opens and the user stays on
                // the list.
                if (null != mBean) {
                    RSOrderDetailBean.InfoBean mInfo = mBean.getInfo();
                    //跳转到RS第一部支付页面
                    Intent intent = new Intent(OrderList.this, ReplaceSignPayAct.class);
                    RSInfoIntentBean mIntentBean = new RSInfoIntentBean();
                    //赛事id
                    mIntentBean.setMatchId(mInfoBean.getMatchInfoId());
                    //赛事名称
                    mIntentBean.setMatchName(mInfoBean.getMatchName());
                    //图片
                    mIntentBean.setPic(mInfoBean.getIcon());
                    //订单id
                    mIntentBean.setOrderId(mInfoBean.getOut_trade_no());
                    //姓名
                    mIntentBean.setUserName(mInfo.getOrdername());
                    //电话
                    mIntentBean.setTel(mInfo.getOrderphone());

                    List<RSOrderDetailBean.InfoBean.ReplaceYearmatchListBean> mList = mInfo.getReplaceYearmatchList();
                    // Only the first project is used; the project is left unset when the list is
                    // null or empty.
                    if (mList != null && mList.size() > 0) {
                        RSOrderDetailBean.InfoBean.ReplaceYearmatchListBean mProjectBean = mList.get(0);
                        mIntentBean.setProject(mProjectBean.getProjectName());

                    }
                    //价格
                    mIntentBean.setPrice(mInfo.getTotalRenminbi());
                    mIntentBean.setPriceUSA(mInfo.getTotalDollar());
                    //证件类型
                    CustomerUserInfo.DataBe mDataBe = new CustomerUserInfo.DataBe();
                    // The payment screen receives a DataBe object with an empty id rather than
                    // none.
                    mDataBe.setId("");
                    mIntentBean.setDataBe(mDataBe);

                    // Uses the "rs_info" extra plus action "from_rs_one", the same action string
                    // the direct detail path sends.
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("rs_info", mIntentBean);
                    intent.putExtras(mBundle);
                    intent.putExtra("action", "from_rs_one");
                    startActivity(intent);
                }
            }
        }, map, this);
    }

    /**
     * 加载我的报名订单列表
     */
    private void setData() {

        // The popup starts before the request and is stopped in the handler for every message
        // code.
        loadingPop.start();
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("token", PreferenceUtils.getToken(this));
        parm.put("lang", SysConstants.LANG);
        // Always requests page "0"; because load-more is disabled, only that one page is ever
        // shown.
        parm.put("type", "3");
        parm.put("pageNo", "0");
        VolleyJson.postJson("http://app.example:9999/marathon/eighteen/orderReplaceSignUp/findOrderList", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Refresh and popup are stopped before the switch, so success, error and unknown
                // codes all clear the spinners.
                list.stopRefresh();
                loadingPop.stop();
                switch (msg.what) {
                    case 100://订单信息

                        String obj = (String) msg.obj;

                        CommonResult cr = null;

                        // A parse exception leaves cr null, which skips the update and keeps the
                        // previous rows on screen.
                        try {
                            cr = JsonUtils.getResult(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only retCode 0 changes the screen; a non-zero code leaves every view as
                        // it was.
                        if (cr != null && cr.getRetCode() == 0) {
                            myOrderList = JsonUtils.object(obj, OrderListBean.class);

                            // A missing or empty info list hides the order area and shows noData;
                            // the adapter keeps its old rows.
                            if (myOrderList.getInfo() != null && myOrderList.getInfo().size() > 0) {
                                empty_data.setVisibility(View.GONE);
                                noData.setVisibility(View.GONE);
                                mLlOrder.setVisibility(View.VISIBLE);
                                List<OrderListBean.InfoBean> info = myOrderList.getInfo();
                                // The lists are cleared and refilled in place, not replaced,
                                // because the adapter was created holding all.
                                all.clear();
                                pay.clear();
                                refundPay.clear();
                                if(info!=null){
                                    all.addAll(info);
                                }
                                if (all != null) {
                                    // Filters on status "1"; for example, statuses 1, 2, 1 give
                                    // pay two entries.
                                    for (int i = 0; i < all.size(); i++) {
                                       String status = all.get(i).getStatus();
                                       if("1".equals(status)){
                                           pay.add(all.get(i));
                                       }
                                    }
                                } else {
                                    mLlOrder.setVisibility(View.GONE);
                                    noData.setVisibility(View.VISIBLE);
                                }

                                // The list handed over matches curPos, the same choice onItemClick
                                // uses to look up the tapped row.
                                if(curPos==1){//报名
                                    myOrderListAdapter.setData(pay);
                                    if(pay.isEmpty()){
                                    }
                                }else if(curPos==2){//退款
                                    myOrderListAdapter.setData(refundPay);
                                    if(refundPay.isEmpty()){
                                    }
                                }else {
                                    myOrderListAdapter.setData(all);
                                }



                            } else {
                                mLlOrder.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Code 101 only shows empty_data; any other code just stops the spinners.
                    case 101:
                        empty_data.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }, parm, context);
    }

    /**
     * Starts at 0, so the first load shows all orders.
     */
    int curPos = 0;//0/1/2   当前的位置，      0：全部  1：已报名  2：退款列表

    @Override
    public void onClick(View view) {
        // Each tab click restyles through switchPos and then reloads, so a tab never shows data
        // older than its click.
        int resId = view.getId();
        switch (resId){
            case R.id.runner://跑者
                switchPos(0);
                setData();
                break;
            case R.id.run_group://已报名
                switchPos(1);
                setData();
                break;
            case R.id.refunding://退款列表
                switchPos(2);
                setData();
                break;

            case R.id.jump_button://跳到赛事页
                // Finishing here means going back from the event page does not return to this
                // list.
                startActivity(new Intent(this, EventForecast.class));
                finish();
                break;
            default:
                break;


        }
    }

    /**
     * The final look comes from the last three calls, which highlight only the tab equal to
     * nextPos. For example, going from 0 to 1 leaves runner grey, run_group highlighted and refund
     * grey.
     */
    private void switchPos(int nextPos) {
     // Tapping the tab already shown skips restyling, though onClick still reloads.
     if(curPos!=nextPos) {//当前位置不一样   的时候  才可以修改
         changeView(runner_txt, runner_line, curPos != 0);
         changeView(run_group_txt, run_group_line, curPos != 1);
         changeView(refund_txt, refund_line, curPos != 2);

         changeView(runner_txt, runner_line, nextPos == 0);
         changeView(run_group_txt, run_group_line, nextPos == 1);
         changeView(refund_txt, refund_line, nextPos == 2);
         curPos = nextPos;

     }
    }

    private void changeView(TextView tv, View line, boolean select) {
        // A selected tab gets the loginbtn_back colour and a visible underline. An unselected tab
        // turns grey, and its underline goes INVISIBLE, so it still keeps its space in the layout.
        tv.setTextColor(select ? getColorRes(R.color.loginbtn_back) : getColorRes(R.color.match_grey_line));
        line.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
        line.setBackgroundColor(select ? getColorRes(R.color.loginbtn_back) : getColorRes(R.color.match_grey_line));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refetches every time the screen returns, such as
        // after a payment screen closes.
        setData();

    }
}
