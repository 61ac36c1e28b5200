/*
 * Shows the user's match orders as list rows and lets a row's pay area reopen the order screen for
 * that order. getView fills each recycled row from one order, choosing title, price symbol, panels
 * and image from the order's string codes. Tapping the pay area stores the row index in position1
 * and posts an order-detail request whose reply arrives on getMsgHandler. The handler parses the
 * reply and passes it to setData1, which reads the row at position1 again and starts MatchOrder
 * with a Bundle of order fields. position1 must be set before the request goes out, because the
 * reply carries no row index of its own.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.OrderDetailBean;
import com.peldanor.runderful.pojo.OrderListBean;
import com.peldanor.runderful.ui.match.MatchOrder;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderListAdapter extends BaseAdapter {

    /**
     * Rows are read straight from this list by index, so it must not change size while the list
     * view is showing it.
     */
    private List<OrderListBean.InfoBean> myOrderList;
    private Context cxt;
    /**
     * Holds whichever row holder getView bound last; setClose works on this one.
     */
    private ViewHolder viewHolder = null;
    private Handler timeshandler;

    public MyOrderListAdapter(Context cxt, List<OrderListBean.InfoBean> myOrderList) {
        super();
        this.cxt = cxt;
        this.myOrderList = myOrderList;
    }

    /**
     * Replaces the whole list and redraws every visible row.
     */
    public void setData(List<OrderListBean.InfoBean> myOrderList) {
        this.myOrderList = myOrderList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return myOrderList != null ? myOrderList.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }


    public long getItemId(int arg0) {
        return 0;
    }


    /**
     * Builds the row's views only when there is no recycled row, then rebinds all state below;
     * every visibility change is set in both branches so a reused row does not keep another
     * order's layout.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(cxt).inflate(R.layout.myorderlist_list_item1, null);

            viewHolder.match_item_title = (TextView) convertView.findViewById(R.id.match_item_title);
            viewHolder.match_item_status = (TextView) convertView.findViewById(R.id.match_item_status);

            viewHolder.match_item_signcount = (TextView) convertView.findViewById(R.id.match_item_signcount);
            viewHolder.match_item_sexcount = (TextView) convertView.findViewById(R.id.match_item_sexcount);


            viewHolder.match_item_img = (ImageView) convertView.findViewById(R.id.match_item_img);
            viewHolder.match_item_state_img = (ImageView) convertView.findViewById(R.id.match_item_state_img);

            viewHolder.match_item_place = (TextView) convertView.findViewById(R.id.match_item_place);
            viewHolder.match_item_date = (TextView) convertView.findViewById(R.id.match_item_date);

            viewHolder.match_bottom_txt1 = (TextView) convertView.findViewById(R.id.match_bottom_txt1);
            viewHolder.match_bottom_txt2 = (TextView) convertView.findViewById(R.id.match_bottom_txt2);
            viewHolder.match_bottom_txt3 = (TextView) convertView.findViewById(R.id.match_bottom_txt3);
            viewHolder.match_bottom_txt4 = (TextView) convertView.findViewById(R.id.match_bottom_txt4);

            viewHolder.tv_info_check = (TextView) convertView.findViewById(R.id.tv_info_check);
            viewHolder.payed1 = (LinearLayout) convertView.findViewById(R.id.payed1);
            viewHolder.payed2 = (LinearLayout) convertView.findViewById(R.id.payed2);
            viewHolder.pay = (LinearLayout) convertView.findViewById(R.id.pay);
            viewHolder.canel_order = (TextView) convertView.findViewById(R.id.canel_order);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderListBean.InfoBean matchInfoObj = myOrderList.get(position);

        // Signup "0" and "3" show the match name, "1" shows a fixed title, and "2" shows the match
        // name with a suffix; any other code leaves the recycled row's previous title.
        if ("0".equals(matchInfoObj.getSignup()) || "3".equals(matchInfoObj.getSignup())) {
            viewHolder.match_item_title.setText(matchInfoObj.getMatchName());
        } else if ("1".equals(matchInfoObj.getSignup())) {
            viewHolder.match_item_title.setText("年代报名");
        } else if ("2".equals(matchInfoObj.getSignup())) {
            viewHolder.match_item_title.setText(matchInfoObj.getMatchName() + "--代报名");
        }
        // Status "2" hides the status label; INVISIBLE keeps its space so the row's layout does
        // not shift.
        if (matchInfoObj.getStatus().equals("2")) {
            viewHolder.match_item_status.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.match_item_status.setVisibility(View.VISIBLE);
            viewHolder.match_item_status.setTextColor(cxt.getResources().getColor(R.color.login_error_text));
        }
        // Payment channel "3" shows the price in dollars; every other channel shows it in yuan.
        if ("3".equals(matchInfoObj.getPaymentChannels())) {
            viewHolder.match_item_place.setText("$ " + matchInfoObj.getPrice());
        } else {
            viewHolder.match_item_place.setText("￥ " + matchInfoObj.getPrice());
        }

        // Reset here because the team "0" branch below hides the price and fills the date line,
        // and a reused row would otherwise keep that state.
        viewHolder.match_item_place.setVisibility(View.VISIBLE);
        viewHolder.match_item_date.setText("");

        // Team orders: status "1" shows both pay panels, status "0" shows only the first panel
        // with the price hidden and a reviewing message in the date line, and any other status
        // hides the panels.
        if ("1".equals(matchInfoObj.getIsteam())) { //团队
            viewHolder.tv_info_check.setVisibility(View.VISIBLE);
            if ("1".equals(matchInfoObj.getStatus())) {
                viewHolder.payed1.setVisibility(View.VISIBLE);
                viewHolder.payed2.setVisibility(View.VISIBLE);
                viewHolder.canel_order.setText(cxt.getString(R.string.team_sign_check_ok));

            } else if ("0".equals(matchInfoObj.getStatus())) {
                viewHolder.payed1.setVisibility(View.VISIBLE);
                viewHolder.payed2.setVisibility(View.GONE);
                viewHolder.match_item_place.setVisibility(View.GONE);
                viewHolder.match_item_date.setText(cxt.getString(R.string.sign_info_suring));

            } else {
                viewHolder.payed1.setVisibility(View.INVISIBLE);
                viewHolder.payed2.setVisibility(View.GONE);
            }

        } else {
            viewHolder.tv_info_check.setVisibility(View.GONE);
            if (matchInfoObj.getStatus().equals("1")) {//待支付
                viewHolder.payed1.setVisibility(View.VISIBLE);
                viewHolder.payed2.setVisibility(View.VISIBLE);

                // 显示剩余订单留存时间
                if (matchInfoObj.getSecond() != null) {
                    // The remaining time arrives in seconds and is cut down to whole minutes by
                    // integer division, so "1800" shows 30 and "90" shows 1.
                    viewHolder.canel_order.setText("订单将在" + Integer.parseInt(matchInfoObj.getSecond()) / 60 + "分钟后消失");
                }

            } else { // 其他状态
                viewHolder.payed1.setVisibility(View.INVISIBLE);
                viewHolder.payed2.setVisibility(View.GONE);
            }
        }


        String signup = matchInfoObj.getSignup();
        // Only signup "0" or "3" rows get the pay action; other rows clear the listener so a
        // reused row cannot send the request for another order.
        if ("0".equals(signup) || "3".equals(signup)) {
            viewHolder.pay.setVisibility(View.VISIBLE);
            viewHolder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so setData1 can find this row's icon and match name once the
                    // asynchronous reply arrives.
                    position1 = position;
                    String out_trade_no = matchInfoObj.getOut_trade_no();
                    Map<String, String> params = new HashMap<>();
                    params.put("token", PreferenceUtils.getToken(cxt));
                    params.put("lang", SysConstants.LANG);
                    params.put("out_trade_no", out_trade_no);
                    VolleyJson.postJson("http://app.example:9999/marathon/fifteen/order/log/myorderTeamDetail", getMsgHandler, params, cxt);
                }
            });
        } else {
            viewHolder.pay.setVisibility(View.GONE);
            viewHolder.pay.setOnClickListener(null);
        }


        // Signup "1" always uses its own default image; otherwise an empty icon URL uses the match
        // default, and Glide shows that same default until a remote icon loads.
        if ("1".equals(matchInfoObj.getSignup())) { // 年代报名，默认图片
            viewHolder.match_item_img.setImageResource(R.drawable.sign_year_default);
        } else if (TextUtils.isEmpty(matchInfoObj.getIcon())) {
            viewHolder.match_item_img.setImageResource(R.drawable.match_default1);
        } else {
            Glide.with(cxt).load(matchInfoObj.getIcon()).placeholder(R.drawable.match_default1).into(viewHolder.match_item_img);
        }

        return convertView;
    }

    private int position1 = 0;

    /**
     * A Handler built with no Looper argument attaches to the Looper of the thread that creates
     * the adapter. Only message 100 is handled; if parsing throws, or the result code is not 0,
     * nothing is opened.
     */
    Handler getMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String data = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        alreadyApplyInfoList = JsonUtils.object(data, OrderDetailBean.class);
                        setData1(alreadyApplyInfoList);
                    }

                    break;
            }
        }
    };

    private OrderDetailBean alreadyApplyInfoList;

    /**
     * Hides the four bottom text views of the last bound holder only, not of every row.
     */
    private void setClose() {
        viewHolder.match_bottom_txt1.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt2.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt3.setVisibility(View.INVISIBLE);
        viewHolder.match_bottom_txt4.setVisibility(View.INVISIBLE);
    }

    /**
     * Nothing is opened when the reply has no info block or no customer list.
     */
    private void setData1(OrderDetailBean alreadyApplyInfoList) {
        if (alreadyApplyInfoList.getInfo() != null) {
            OrderDetailBean.InfoBean alreadyApplyInfo = alreadyApplyInfoList.getInfo();

            Bundle bundle = new Bundle();
            List<OrderDetailBean.InfoBean.CustomerListBean> customerList = alreadyApplyInfo.getCustomerList();
            if (customerList != null && customerList.size() >= 0) {
                // Customer ids are joined with commas and no trailing comma, so ids 5, 7 and 9
                // give "5,7,9"; an empty list gives "".
                String ids = "";
                for (int i = 0; i < customerList.size(); i++) {
                    if (i == customerList.size() - 1) {
                        ids += customerList.get(i).getId();
                    } else {
                        ids += customerList.get(i).getId() + ",";
                    }
                }
                // Team orders replace the joined ids with "0".
                if ("1".equals(alreadyApplyInfo.getIsteam())) {
                    // 团队订单
                    ids = "0";
                }
                // Icon and title come from the tapped list row, while the amounts, contact details
                // and ids come from the server reply.
                bundle.putString("img", myOrderList.get(position1).getIcon());
                bundle.putString("usd", alreadyApplyInfo.getTotalDollar());
                bundle.putString("price", alreadyApplyInfo.getTotalRenminbi());
                bundle.putString("title", myOrderList.get(position1).getMatchName());
                bundle.putString("name", alreadyApplyInfo.getOrdername());
                bundle.putString("phone", alreadyApplyInfo.getOrderphone());
                bundle.putString("customerIds", ids);
                bundle.putString("running_type", alreadyApplyInfo.getMatchInfotype());
                bundle.putString("out_trade_no", alreadyApplyInfo.getOutTradeNo());
                bundle.putString("id", alreadyApplyInfo.getMatchId());
                bundle.putString("paymentChannels", alreadyApplyInfo.getPaymentChannels());
                bundle.putString("from", "orderlist");

                // Started from the adapter's Context, so that Context needs to be able to start an
                // activity.
                Intent intent1 = new Intent(cxt, MatchOrder.class);
                intent1.putExtras(bundle);
                cxt.startActivity(intent1);
            }

        }
    }

    static class ViewHolder {
        public TextView match_item_title, match_item_status, match_item_signcount, match_item_sexcount, match_item_place, match_item_date, match_bottom_txt1, match_bottom_txt2, match_bottom_txt3, match_bottom_txt4, tv_info_check, canel_order;
        public ImageView match_item_img, match_item_state_img;
        public LinearLayout payed1, payed2, pay;
    }

    private void isBigImg(String str, TextView textView) {
        textView.setText(str);
    }
}
