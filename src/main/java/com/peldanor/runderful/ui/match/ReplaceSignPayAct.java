/*
 * Runs the checkout screen for a replace-sign order. initData reads the "action" extra and either
 * fills the form from a RSInfoIntentBean in the extras ("from_rs_one") or fetches the RMB and
 * dollar prices from the server ("from_rs_two"). The payment rows set orderType and switch the
 * shown price between ￥ and $, and the finish button builds an OrderInfo in buyOne or buyTwo and
 * hands it to PayUtils.pay through goPay. Successful payments, whether reported by the PaySucIF
 * callback, by onResume's WeChat flag check or by the PayPal server post, end in
 * startToAlreadyApply, which opens RSOrderDetailAct, posts "close_rs_only" and finishes.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.OrderInfo;
import com.peldanor.runderful.pojo.RSInfoIntentBean;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.PaySucIF;
import com.peldanor.runderful.util.PayUtils;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.VolleyHandler;
import com.peldanor.runderful.wxapi.WXPayEntryActivity;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife.bind in onCreate through the generated binder, so they are
 * null before that call.
 */
public class ReplaceSignPayAct extends UsualActivity implements View.OnClickListener {
    @BindView(R.id.returnll)
    LinearLayout mReturnll;
    @BindView(R.id.commontitle)
    TextView mCommontitle;
    @BindView(R.id.titlerl)
    RelativeLayout mTitlerl;
    @BindView(R.id.match_item_img)
    ImageView mMatchItemImg;
    @BindView(R.id.match_item_state_img)
    ImageView mMatchItemStateImg;
    @BindView(R.id.match_item_title)
    TextView mMatchItemTitle;
    @BindView(R.id.match_item_place)
    TextView mMatchItemPlace;
    @BindView(R.id.match_item_count)
    TextView mMatchItemCount;
    @BindView(R.id.match_item_date)
    TextView mMatchItemDate;
    @BindView(R.id.match_item_status)
    TextView mMatchItemStatus;
    @BindView(R.id.payed1)
    LinearLayout mPayed1;
    @BindView(R.id.match_item_signcount)
    TextView mMatchItemSigncount;
    @BindView(R.id.match_item_sexcount)
    TextView mMatchItemSexcount;
    @BindView(R.id.wechat_img)
    ImageView mWechatImg;
    @BindView(R.id.wechat_ll)
    LinearLayout mWechatLl;
    @BindView(R.id.alipay_img)
    ImageView mAlipayImg;
    @BindView(R.id.alipay_ll)
    LinearLayout mAlipayLl;
    @BindView(R.id.paypal_img)
    ImageView mPaypalImg;
    @BindView(R.id.paypal_ll)
    LinearLayout mPaypalLl;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.ll_cost)
    LinearLayout mLlCost;
    @BindView(R.id.order_time)
    TextView mOrderTime;
    @BindView(R.id.order_name)
    TextView mOrderName;
    @BindView(R.id.order_phone)
    TextView mOrderPhone;
    @BindView(R.id.order_date)
    TextView mOrderDate;
    @BindView(R.id.ll_name)
    LinearLayout mLlName;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    /**
     * Holds the "action" extra; it picks the flow in initData and onClick and is forwarded to
     * RSOrderDetailAct.
     */
    private String mAtion;
    /**
     * Set only in the "from_rs_one" flow; stays null when the extras lack "rs_info".
     */
    private RSInfoIntentBean mRsInfo;
    /**
     * Values used here are 1 for WeChat, 2 for Alipay, 3 for PayPal and 4 for a free order; 4 is
     * set only by buyOne. Callbacks and onResume read the field when they run, not when the order
     * was built.
     */
    private int orderType = 2;//默认是支付宝
    /**
     * Kept as strings because they go straight into labels and JSON text; both stay "0" until
     * initUIData or the server response replaces them.
     */
    private String totalRMB = "0";
    private String totalUSA = "0";
    /**
     * Order id taken from the pay callback; startToAlreadyApply prefers it for Alipay, WeChat and
     * free orders.
     */
    private String copyOrderId = "";
    /**
     * String returned by PayUtils for a PayPal order; setUpServer sends it as payInfo.
     */
    private String paypalOrder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_sign_pay);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive "close_pay"; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initControl() {

    }

    /**
     * Clears all three check images; every caller then sets the check on the chosen one, so at
     * most one shows.
     */
    private void setInVisible() {
        mPaypalImg.setBackgroundResource(0);
        mAlipayImg.setBackgroundResource(0);
        mWechatImg.setBackgroundResource(0);
    }

    @Override
    protected void initData() {
        // Any other action value leaves both prices at "0"; only the date, time, title and
        // listeners below are set.
        mAtion = getIntent().getStringExtra("action");
        if ("from_rs_one".equals(mAtion)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without a bundle or an "rs_info" entry, mRsInfo stays null, initUIData is
                // skipped and the finish button does nothing in this flow.
                mRsInfo = (RSInfoIntentBean) bundle.getSerializable("rs_info");
            }
            if (mRsInfo != null) {
                initUIData();
            }
        } else if ("from_rs_two".equals(mAtion)) {
            // The popup is also handed to the request handler through setLoadingPop below.
            loadingPop.start();
            Map<String, String> map = new HashMap<>();
            map.put("token", PreferenceUtils.getToken(getApplicationContext()));
            map.put("lang", SysConstants.LANG);
            map.put("type", String.valueOf(1));//代签服务

            VolleyJson.postJson("http://api.example:9999/marathon/eighteen/replaceSignUp/findReplaceSignUpRule", new VolleyHandler() {

                @Override
                public LoadingPop setLoadingPop() {
                    return loadingPop;
                }

                @Override
                public void processData(String info) {
                    try {
                        // The body is expected as {"data": ...}. optString returns the nested
                        // value as text, which the second JSONObject parses. For
                        // {"data":{"reminbi":"99","dollar":"15"}}, totalRMB becomes "99", totalUSA
                        // becomes "15" and both labels show ￥99.
                        String dataInfo = new JSONObject(info).optString(
                                "data");
                        JSONObject object = new JSONObject(
                                dataInfo);
                        totalRMB = object.optString("reminbi");
                        totalUSA = object.optString("dollar");
                        // A missing value for either currency ends the screen, since PayPal
                        // charges the dollar price and the other channels charge the RMB one.
                        if(TextUtils.isEmpty(totalRMB)||TextUtils.isEmpty(totalUSA)){
                            ToastUtils.showMessage("网络不稳定，请退出应用，重试");
                            finish();
                        }else{
                            mMatchItemPlace.setText("￥"+totalRMB);
                            mTvCost.setText("￥"+totalRMB);
                            mMatchItemTitle.setText(R.string.runderful_replace_sign_service);
                            // Name and phone rows are hidden because this flow has no bean to fill
                            // them from.
                            mLlName.setVisibility(View.GONE);
                            mLlTel.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Any parse failure, such as a body that is not JSON, takes the same
                        // message-and-finish path.
                        e.printStackTrace();
                        ToastUtils.showMessage("网络不稳定，请退出应用，重试");
                        finish();
                    }
                }
            }, map,this);
        }
        // Both labels show the device clock when the screen loads, with the time in 24-hour form,
        // so 2:05 PM shows "14:05".
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateformat.format(new Date());
        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
        String time = timeformat.format(new Date());
        mOrderDate.setText(date);
        mOrderTime.setText(time);

        mCommontitle.setText(R.string.match_replace_sign);
        // For "from_rs_two" the price request is still in flight here, so a tap before the
        // response arrives sees both totals at "0".
        mReturnll.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mAlipayLl.setOnClickListener(this);
        mWechatLl.setOnClickListener(this);
        mPaypalLl.setOnClickListener(this);
    }

    /**
     * Uses the bean's payChanel to preselect a channel: "3" selects PayPal and shows the dollar
     * price, "1" selects WeChat, and any other non-empty value selects Alipay. An empty value
     * leaves orderType at 2 and no check image set by this method.
     */
    private void initUIData() {
        String paymentChannels = mRsInfo.getPayChanel();
        totalRMB = mRsInfo.getPrice();
        totalUSA = mRsInfo.getPriceUSA();
        mMatchItemPlace.setText("￥" + totalRMB);
        mTvCost.setText("￥" + totalRMB);
        if (!TextUtils.isEmpty(paymentChannels)) {
            setInVisible();
            if ("3".equals(paymentChannels)) {// PAYPAL支付
                mTvCost.setText("$" +  totalUSA);
                mMatchItemPlace.setText("$" +  totalUSA);
                orderType = 3;
                mPaypalImg.setBackgroundResource(R.drawable.match_buy_check);
            } else if ("1".equals(paymentChannels)) {// WECHAT支付
                mWechatImg.setBackgroundResource(R.drawable.match_buy_check);
                orderType = 1;
            } else {// ALIPAY支付
                mAlipayImg.setBackgroundResource(R.drawable.match_buy_check);
                orderType = 2;
            }
        }
        // The match picture is loaded into the state image view, not match_item_img.
        Glide.with(this).load(mRsInfo.getPic()).into(mMatchItemStateImg);
        mMatchItemTitle.setText(mRsInfo.getMatchName());
        mOrderName.setText(mRsInfo.getUserName());
        mOrderPhone.setText(mRsInfo.getTel());
    }

    @Override
    public void onClick(View v) {
        // The channel rows only update orderType, the check image and the shown currency; nothing
        // is charged until tv_finish is tapped.
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.wechat_ll:
                mTvCost.setText("￥" + totalRMB);
                mMatchItemPlace.setText("￥" +  totalRMB);
                orderType = 1;
                setInVisible();
                mWechatImg.setBackgroundResource(R.drawable.match_buy_check);
                break;
            case R.id.tv_finish:
                // The bean's channel is overwritten with the current selection, so it leaves here
                // with whichever row the user tapped last.
                if ("from_rs_one".equals(mAtion)) {
                    if (mRsInfo != null) {
                        mRsInfo.setPayChanel(orderType + "");
                        buyOne(mRsInfo);
                    }
                } else if ("from_rs_two".equals(mAtion)) {
                    buyTwo();
                }
                return;
            case R.id.alipay_ll:
                mTvCost.setText("￥" + totalRMB);
                mMatchItemPlace.setText("￥" +  totalRMB);
                setInVisible();
                mAlipayImg.setBackgroundResource(R.drawable.match_buy_check);
                orderType = 2;
                break;
            case R.id.paypal_ll:
                mTvCost.setText("$" +  totalUSA);
                mMatchItemPlace.setText("$" +  totalUSA);
                setInVisible();
                mPaypalImg.setBackgroundResource(R.drawable.match_buy_check);
                orderType = 3;
                break;
            default:
                return;
        }
    }

    /**
     * Builds the service-fee order: match and package ids are "0", identity fields are empty and
     * isresplce is "1". The price and per-channel JSON text depend on orderType; for WeChat with
     * totalRMB "99", weixinparams becomes {"total_fee":"99","subject":<service name>}.
     */
    private void buyTwo() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.token = PreferenceUtils.getToken(ReplaceSignPayAct.this);
        orderInfo.lang = SysConstants.LANG;
        orderInfo.paymentChannels = orderType + "";
        String price = "";
        String detail = getResources().getString(R.string.runderful_replace_sign_service);
        if (orderType == 2) {
            price = totalRMB;
            orderInfo.zhifubaoparams = "{\"body\":\"" + detail + "\",\"price\":\"" + price + "\",\"subject\":\"" + detail + "\"}";
        } else if (orderType == 3) {// paypal
            price = totalUSA;
            orderInfo.paypalparams = "{\"price\":\"" + price + "\"}";
        } else if (orderType == 1) {// 微信
            price = totalRMB;
            orderInfo.weixinparams = "{\"total_fee\":\"" + price + "\",\"subject\":\"" + detail + "\"}";
        }
        orderInfo.matchInId = "0";
        orderInfo.packageId = "0";
        // The "rs_two_order" extra is reused as out_trade_no when present; otherwise that field is
        // left as OrderInfo creates it.
        String order = getIntent().getStringExtra("rs_two_order");
        if(!TextUtils.isEmpty(order)){
            orderInfo.out_trade_no = order;
        }

        orderInfo.username = "";
        orderInfo.phonenum = "";
        orderInfo.matchInfotype = "";
        orderInfo.customerIds = "";
        orderInfo.serviceIds = "";
        orderInfo.isresplce = "1";
        orderInfo.balanceType = "1";

        goPay(ReplaceSignPayAct.this, orderType, detail, detail, price, "", orderInfo);

    }

    /**
     * Builds the order from the bean's match, user and customer data, with isresplce "2" instead
     * of buyTwo's "1".
     */
    private void buyOne(RSInfoIntentBean intent) {
            if (intent != null) {
                String detail = intent.getMatchName();
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.token = PreferenceUtils.getToken(ReplaceSignPayAct.this);
                orderInfo.lang = SysConstants.LANG;
                CustomerUserInfo.DataBe dataBe = intent.getDataBe();
                orderInfo.packageId = "0";
                orderInfo.username = intent.getUserName();
                orderInfo.phonenum = intent.getTel();
                orderInfo.paymentChannels = orderType + "";
                orderInfo.matchInId = intent.getMatchId();
                orderInfo.matchInfotype = intent.getProject();
                orderInfo.packageId = "0";
                orderInfo.out_trade_no = intent.getOrderId();
                String price = "0.0";
                double price1 = 1.0;
                double priceusa =1.0;
                try {
                    // If parsing fails, the prices keep their 1.0 defaults and the order stays
                    // paid. For example, getPrice "0" parses to 0.0, but getPriceUSA "" throws, so
                    // priceusa stays 1.0 and the channel branch is used.
                    price1 =  Double.parseDouble(intent.getPrice());
                    priceusa = Double.parseDouble(intent.getPriceUSA());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Free only when both prices parse to zero; for example, "0" and "0.00" give
                // channel "4" with price "0.0" in balancePaymentparams.
                if(price1 == 0&&priceusa == 0){// free order
                    // This changes the activity field, so the callback and startToAlreadyApply
                    // then treat the order as free; tapping a channel row afterwards resets it.
                    orderType = 4;
                    orderInfo.paymentChannels = "4";
                    orderInfo.balancePaymentparams = "{\"body\":\"" + detail + "\",\"price\":\"" + price + "\",\"subject\":\"" + detail + "\"}";

                }else if (orderType == 2) {//支付宝
                    price = intent.getPrice();
                    orderInfo.zhifubaoparams = "{\"body\":\"" + detail + "\",\"price\":\"" + price + "\",\"subject\":\"" + detail + "\"}";
                } else if (orderType == 3) {// paypal
                    price = intent.getPriceUSA();
                    orderInfo.paypalparams = "{\"price\":\"" + price + "\"}";
                } else if (orderType == 1) {// 微信
                    price = intent.getPrice();
                    orderInfo.weixinparams = "{\"total_fee\":\"" + price + "\",\"subject\":\"" + detail + "\"}";
                }
                orderInfo.balanceType = "1";
                orderInfo.customerIds = dataBe.getId();
                orderInfo.serviceIds = "";
                orderInfo.isresplce = "2";

                // The USD argument is always empty; price already holds the amount for the chosen
                // channel.
                goPay(ReplaceSignPayAct.this, orderType, detail, detail, price, "", orderInfo);
        }
    }

    /**
     * The callback reads the field orderType when it fires, not the type parameter. On code 0,
     * Alipay extracts an order id and opens the detail screen, PayPal stores the order and
     * launches PaymentActivity, and WeChat only stores the id and waits for onResume. Code 100
     * opens the detail screen for any channel.
     */
    private void goPay(Activity act, int type, String title, String detail, String price, String USD, OrderInfo orderInfo) {
        PayUtils.pay(act, type, title, detail, price, USD, new PaySucIF() {

            @Override
            public void Result(int code, String order) {
                if (code == 0) {
                    if (orderType == 2) {
                        if (!order.equals("")) {
                            String[] order1 = order.split("&");
                            // Takes the third '&' piece and the text between its first pair of
                            // double quotes; for a&b&c="XYZ"&d, order1[2] is c="XYZ" and the
                            // result is XYZ.
                            copyOrderId = order1[2].split("\"")[1];
                        }
                        Toast.makeText(ReplaceSignPayAct.this, "已支付！", Toast.LENGTH_SHORT).show();
                        startToAlreadyApply();
                    } else if (orderType == 3) {
                        paypalOrder = order;
                        // The PayPal charge starts only after PayUtils reports code 0; its result
                        // comes back in onActivityResult with request code 1.
                        onBuyPressed();
                    } else if (orderType == 1) {
                        // WeChat completion is picked up in onResume, not here.
                        copyOrderId = order;
                    }
                } else if (code == 100) {
                    // Code 100 skips the channel checks and uses the returned string as the order
                    // id.
                    copyOrderId = order;
                    startToAlreadyApply();
                }

            }
        }, orderInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Success is read from static flags when the screen becomes visible again; they are reset
        // after navigating so a later resume does not repeat it.
        if (WXPayEntryActivity.WX_suc && !PayUtils.WechatOrderId.equals("")) {
            startToAlreadyApply();
            WXPayEntryActivity.WX_suc = false;
            PayUtils.WechatOrderId = "";
            PayUtils.sPayFlag = "";
            // 支付成功
        } else {
            // Alipay is excluded here because its success is handled in the pay callback. The user
            // is sent to OrderList unless the "from" extra is "orderlist".
            if ("product_trade".equals(PayUtils.sPayFlag) && orderType != 2) {
                PayUtils.sPayFlag = "";
                String from = getIntent().getStringExtra("from");
                if(TextUtils.isEmpty(from)||!"orderlist".equals(from)){
                    Intent intent = new Intent(this, OrderList.class);
                    startActivity(intent);
                }
                EventBus.getDefault().post("close_rs_only");
                finish();
            }
        }
    }

    /**
     * Picks the order id for the detail screen. For Alipay or WeChat, a WeChat payment with
     * copyOrderId "" and PayUtils.sOrderId "A1" sends "A1". PayPal uses only sOrderId, and a free
     * order uses only copyOrderId.
     */
    private void startToAlreadyApply() {
        // Reports success to any caller that started this screen for a result.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, RSOrderDetailAct.class);
        String curOrderId = "";
        if (orderType == 2 || orderType == 1) {
            if (!TextUtils.isEmpty(copyOrderId)) {
                curOrderId = copyOrderId;
            } else {
                if (TextUtils.isEmpty(PayUtils.sOrderId)) {
                    curOrderId = "";
                } else {
                    curOrderId = PayUtils.sOrderId;
                }
            }
        } else if (orderType == 3) {
            if (TextUtils.isEmpty(PayUtils.sOrderId)) {
                curOrderId = "";
            } else {
                curOrderId = PayUtils.sOrderId;
            }
        } else if (orderType == 4) {
            curOrderId = copyOrderId;
        }
        if (!TextUtils.isEmpty(curOrderId)) {
            intent.putExtra("orderId", curOrderId);
        }else{
            // An empty id is replaced by the fixed value "110", so the extra is never empty.
            intent.putExtra("orderId", "110");
        }
        // Cleared so the next payment does not pick up this order's id.
        PayUtils.sOrderId = "";
        intent.putExtra("action", mAtion);
        startActivity(intent);
        // Lets other subscribed screens close; this one ignores the event, since onEventMainThread
        // reacts only to "close_pay".
        EventBus.getDefault().post("close_rs_only");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops PayPalService on every destroy, whether or not a PayPal payment was made.
        stopService(new Intent(this, PayPalService.class));
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //paypal支付
        if (requestCode == 1) {
            // Request code 1 matches onBuyPressed; codes 2 and 3 are only logged below.
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    String paymentId = "";
                    try {
                        // The payment id is read from response.id of the confirmation JSON; on
                        // JSONException it stays "" and is still sent.
                        paymentId = new JSONObject(confirm.toJSONObject().toString())
                                .getJSONObject("response").getString("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The PayPal payment id goes out as out_trade_no, while paypalOrder goes as
                    // payInfo.
                    setUpServer(paymentId);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    // the authorization code is a secret and is not logged
                    Log.i("FuturePaymentExample", "Authorization received.");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        "FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    // the authorization code is a secret and is not logged
                    Log.i("ProfileSharingExample", "Authorization received.");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("ProfileSharingExample", "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        "ProfileSharingExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

    /**
     * Launches PayPal's PaymentActivity with the configuration shared through MatchOrder.config;
     * the result arrives with request code 1.
     */
    public void onBuyPressed() {
        PayPalPayment thingToBuy = getThingToBuy("sale");

        Intent intent = new Intent(this, PaymentActivity.class);

        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", MatchOrder.config);

        intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);

        startActivityForResult(intent, 1);
    }

    /**
     * Charges totalUSA in dollars, so "15.5" becomes a BigDecimal of 15.5 USD; the "title" extra
     * is the item description.
     */
    private PayPalPayment getThingToBuy(String paymentIntent) {
        String price = totalUSA;
        return new PayPalPayment(new BigDecimal(price), "USD", getIntent().getExtras().getString("title"),
                paymentIntent);
    }

    /**
     * Reports the confirmed PayPal payment to the server; the reply is handled by upServer.
     */
    private void setUpServer(String paypalInfo) {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("token", PreferenceUtils.getToken(ReplaceSignPayAct.this));
        parm.put("lang", SysConstants.LANG);
        parm.put("payInfo", paypalOrder);
        parm.put("out_trade_no", paypalInfo);
        VolleyJson.postJson("http://api.example:9999/marathon/fifteen/order/log/payPalforPay", upServer, parm, ReplaceSignPayAct.this);
    }

    /**
     * Handles only message code 100; other codes are ignored.
     */
    Handler upServer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info;
            switch (msg.what) {
                case 100:
                    info = (String) msg.obj;

                    try {
                        // The parsed result is not used; the popup stops, the success toast shows
                        // and the detail screen opens after this call.
                        JsonUtils.getResult(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingPop.stop();
                    Toast.makeText(ReplaceSignPayAct.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    startToAlreadyApply();
                    break;
            }
        }

    };

    /**
     * Mirrors onResume's "product_trade" branch, but here "close_rs_only" is posted only when
     * OrderList is started.
     */
    @Subscribe
    public void onEventMainThread(String action) {
        if ("close_pay".equals(action)) {
            PayUtils.sPayFlag = "";
            String from = getIntent().getStringExtra("from");
            if(TextUtils.isEmpty(from)||!"orderlist".equals(from)){
                Intent intent = new Intent(this, OrderList.class);
                startActivity(intent);
                EventBus.getDefault().post("close_rs_only");
            }
            finish();
        }
    }
}
