/*
 * Shows an order summary built from intent extras and pays it through a chosen channel. onCreate
 * keeps the extras and an optional preset channel, and initData fills the summary. showChannel
 * redraws the three channel marks and the cost whenever payType changes. pay builds an OrderInfo
 * carrying the parameter string of one channel, or of a balance payment when both prices are zero,
 * and hands it to PayUtils.pay, whose callback either launches the PayPal SDK or goes to the order
 * list. After a PayPal confirmation, onActivityResult posts the payment id with the stored
 * orderId, and onPayPalSettled also ends on the order list.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.OrderInfo;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;
import com.peldanor.runderful.util.PayUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a match sign-up order and pays it: WeChat, Alipay (the default) or PayPal, or nothing
 * when the order is free. Started after the sign-up (Match_SignUp, MatchesOrderForm: participant data
 * in the extras) and from my orders for an unpaid one (AlreadyApply, MyOrderListAdapter: its
 * out_trade_no and from="orderlist"). An order left unpaid waits in the order list.
 */
public class MatchOrder extends UsualActivity implements View.OnClickListener {

    /** PayPal in production; no client id is configured in this build, so PayPal refuses to pay. */
    public static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION);

    /**
     * Request code that ties the PayPal screen's result to onActivityResult.
     */
    static final int PAYPAL_REQUEST = 1;

    /**
     * Never null after onCreate: a missing bundle is replaced by an empty one, so lookups return
     * null instead of throwing.
     */
    private Bundle extras;
    /**
     * The chosen channel, compared against the PayUtils codes; it stays Alipay until the user or a
     * preset picks another.
     */
    private int payType = PayUtils.ALIPAY;
    /**
     * Order reference from the pay callback, kept for the PayPal settlement call made after the
     * SDK returns.
     */
    private String orderId = "";
    private TextView commontitle, match_item_title, tv_running_type, order_name, order_phone, tv_cost;
    private ImageView wechat_img, alipay_img, paypal_img, match_item_img;
    private final Handler payPalServer = new Handler(this::onPayPalSettled);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_order);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String channel = extras.getString("paymentChannels");
        // Only "1" or "3" is taken, parsed straight into payType as a code; any other value, or no
        // extra at all, keeps Alipay.
        if ("1".equals(channel) || "3".equals(channel)) {
            payType = Integer.parseInt(channel);
        }
    }

    @Override
    protected void initControl() {
        commontitle = (TextView) findViewById(R.id.commontitle);
        match_item_img = (ImageView) findViewById(R.id.match_item_img);
        match_item_title = (TextView) findViewById(R.id.match_item_title);
        tv_running_type = (TextView) findViewById(R.id.tv_running_type);
        order_name = (TextView) findViewById(R.id.order_name);
        order_phone = (TextView) findViewById(R.id.order_phone);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        wechat_img = (ImageView) findViewById(R.id.wechat_img);
        alipay_img = (ImageView) findViewById(R.id.alipay_img);
        paypal_img = (ImageView) findViewById(R.id.paypal_img);
        ((LinearLayout) findViewById(R.id.returnll)).setOnClickListener(this);
        findViewById(R.id.wechat_ll).setOnClickListener(this);
        findViewById(R.id.alipay_ll).setOnClickListener(this);
        findViewById(R.id.paypal_ll).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.order_detail));
        match_item_title.setText(extras.getString("title"));
        tv_running_type.setText(extras.getString("running_type"));
        order_name.setText(extras.getString("name"));
        order_phone.setText(extras.getString("phone"));
        // The picture is loaded only when a URL is given; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(extras.getString("img"))) {
            VolleyImageLoader.setImage(match_item_img, extras.getString("img"), this,
                    R.drawable.match_default, R.drawable.match_default, false);
        }
        showChannel();
    }

    /** Free when both prices are zero (or missing). */
    static boolean isFree(String price, String usd) {
        // Compares signs rather than using equals, so "0" and "0.00" both count as zero: price
        // "0.00" with usd "" is free.
        return amount(price).signum() == 0 && amount(usd).signum() == 0;
    }

    static BigDecimal amount(String value) {
        try {
            // Unparseable text such as "" or "abc", and null (where trim throws), all give zero.
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private void showChannel() {
        wechat_img.setImageResource(payType == PayUtils.WECHAT ? R.drawable.service_chose : R.drawable.service_not_chose);
        alipay_img.setImageResource(payType == PayUtils.ALIPAY ? R.drawable.service_chose : R.drawable.service_not_chose);
        paypal_img.setImageResource(payType == PayUtils.PAYPAL ? R.drawable.service_chose : R.drawable.service_not_chose);
        // PayPal shows the usd extra and every other channel shows the price extra. toPlainString
        // prints a value of 1E+2 as "100" rather than in scientific notation.
        tv_cost.setText(payType == PayUtils.PAYPAL ? "$" + amount(extras.getString("usd")).toPlainString()
                : "\uFFE5" + amount(extras.getString("price")).toPlainString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.wechat_ll:
                payType = PayUtils.WECHAT;
                showChannel();
                break;
            case R.id.alipay_ll:
                payType = PayUtils.ALIPAY;
                showChannel();
                break;
            case R.id.paypal_ll:
                payType = PayUtils.PAYPAL;
                showChannel();
                break;
            case R.id.tv_finish:
                pay();
                break;
        }
    }

    /**
     * Copies participant data from the extras into an OrderInfo, with missing keys as empty
     * strings; out_trade_no is set when an unpaid order is reopened.
     */
    OrderInfo orderInfo() {
        OrderInfo info = new OrderInfo();
        info.token = PreferenceUtils.getToken(this);
        info.lang = SysConstants.LANG;
        info.matchInId = value("id");
        info.matchInfotype = value("running_type");
        info.customerIds = value("customerIds");
        info.out_trade_no = value("out_trade_no");
        info.username = value("name");
        info.phonenum = value("phone");
        info.sex = value("sex");
        info.birthday = value("birthday");
        info.idCard = value("idcard");
        info.email = value("email");
        info.address = value("address");
        info.emergencyContact = value("emergency");
        info.emergencyContactRelation = value("emergency_relationship");
        info.emergencyContactPhoneNum = value("emergency_phone");
        info.size = value("clothes_size");
        info.bloodtype = value("blood_type");
        return info;
    }

    /**
     * Null-safe read: a missing extra becomes "", so none of the OrderInfo fields filled from
     * extras is null.
     */
    private String value(String key) {
        String value = extras.getString(key);
        return value == null ? "" : value;
    }

    private void pay() {
        String price = value("price");
        String usd = value("usd");
        // A free order is paid from balance, whatever channel is marked.
        int type = isFree(price, usd) ? PayUtils.BALANCE : payType;
        OrderInfo info = orderInfo();
        String title = value("title");
        // Exactly one of the four parameter strings is filled to match type, with WeChat taking
        // any code not matched above.
        if (type == PayUtils.BALANCE) {
            info.balancePaymentparams = "{\"body\":\"" + title + "\",\"price\":\"0\",\"subject\":\"" + title + "\"}";
        } else if (type == PayUtils.ALIPAY) {
            info.zhifubaoparams = "{\"body\":\"" + title + "\",\"price\":\"" + price + "\",\"subject\":\"" + title + "\"}";
        } else if (type == PayUtils.PAYPAL) {
            info.paypalparams = "{\"price\":\"" + usd + "\"}";
        } else {
            info.weixinparams = "{\"total_fee\":\"" + price + "\",\"subject\":\"" + title + "\"}";
        }
        // Both prices are passed along; the callback receives a result code and the order
        // reference.
        PayUtils.pay(this, type, title, title, price, usd, this::onPayResult, info);
    }

    private void onPayResult(int code, String order) {
        // A code of -1 ends here and leaves the page open without storing an order reference.
        if (code == -1) {
            return;
        }
        orderId = order;
        // Only code 0 leads to PayPal. The amount comes from the usd extra through amount, so a
        // missing value becomes zero.
        if (code == 0) {
            // The order is placed; PayPal takes the payment.
            PayPalPayment payment = new PayPalPayment(amount(value("usd")), "USD", value("title"),
                    PayPalPayment.PAYMENT_INTENT_SALE);
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
            intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
            startActivityForResult(intent, PAYPAL_REQUEST);
        } else {
            // Settled by the server (code 100) or left unpaid (1): either way the order list shows it.
            showOrders();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are left to the superclass alone.
        if (requestCode != PAYPAL_REQUEST) {
            return;
        }
        // A cancel, a missing intent or an absent confirmation all yield null, which ends on the
        // order list without a server call.
        PaymentConfirmation confirm = resultCode == RESULT_OK && data != null
                ? (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION) : null;
        if (confirm == null) {
            showOrders();
            return;
        }
        String paymentId = "";
        try {
            // The payment id sits at response.id in the confirmation JSON. If it can't be read,
            // paymentId stays "" and the call still goes out.
            paymentId = new JSONObject(confirm.toJSONObject().toString()).getJSONObject("response").getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", PreferenceUtils.getToken(this));
        param.put("lang", SysConstants.LANG);
        // payInfo carries the order reference from the pay callback, and out_trade_no carries the
        // PayPal payment id.
        param.put("payInfo", orderId);
        param.put("out_trade_no", paymentId);
        loadingPop.start();
        VolleyJson.postJson("http://api.example:9999/marathon/fifteen/order/log/payPalforPay", payPalServer, param, this);
    }

    private boolean onPayPalSettled(Message msg) {
        loadingPop.stop();
        try {
            // The toast needs both a delivered answer (what 100) and a retCode of 0; a parse
            // failure is only logged.
            if (msg.what == 100 && JsonUtils.getResult((String) msg.obj).getRetCode() == 0) {
                Toast.makeText(this, getResources().getString(R.string.match_order_paid), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order list opens whatever the outcome, so the order's state is seen there.
        showOrders();
        return true;
    }

    private void showOrders() {
        // When the page was started from the order list, it just closes back to it; from anywhere
        // else, the list is opened first.
        if (!"orderlist".equals(extras.getString("from"))) {
            startActivity(new Intent(this, OrderList.class));
        }
        finish();
    }
}
