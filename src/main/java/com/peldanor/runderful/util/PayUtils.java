package com.peldanor.runderful.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.Constants;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.OrderInfo;
import com.selnora.client.volley.VolleyJson;

import org.json.JSONObject;

import java.util.Map;

/**
 * Places an order with the server (fifteen/order/log/getPayInfo) and starts its payment in the chosen
 * channel: 1 WeChat, 2 Alipay, 3 PayPal, 4 free or balance. The answer reaches the caller's PaySucIF:
 * 100 with the order id when the server settled the order itself (free or balance), 0 with the order
 * id when the caller goes on to pay with the PayPal SDK, and -1 when the order could not be placed.
 * The WeChat and Alipay clients are not part of this build, so those channels never report a payment:
 * the order stays unpaid (1, order id) and sPayFlag tells the screen to show it in the order list.
 */
public class PayUtils {

    /** Order id of the last WeChat payment, read together with WXPayEntryActivity.WX_suc. */
    public static String WechatOrderId = "";
    /** "product_trade" once an order has been placed and left for the user to pay. */
    public static String sPayFlag = "";
    /** Id of the last order placed. */
    public static String sOrderId = "";

    public static final int WECHAT = 1, ALIPAY = 2, PAYPAL = 3, BALANCE = 4;

    public static void pay(final Activity act, final int type, String title, String detail, String price, String usd,
                           final PaySucIF paySucIF, OrderInfo orderInfo) {
        orderInfo.paymentChannels = String.valueOf(type);
        if (orderInfo.lang == null) {
            orderInfo.lang = SysConstants.LANG;
        }
        Gson gson = new Gson();
        Map<String, String> param = gson.fromJson(gson.toJson(orderInfo), new TypeToken<Map<String, String>>() {
        }.getType());
        param.put("title", title == null ? "" : title);
        param.put("detail", detail == null ? "" : detail);
        param.put("price", price == null ? "" : price);
        param.put("usd", usd == null ? "" : usd);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String orderId = msg.what == 100 ? placedOrderId((String) msg.obj) : null;
                if (orderId == null) {
                    Toast.makeText(act, act.getString(R.string.pay_order_failed), Toast.LENGTH_SHORT).show();
                    paySucIF.Result(-1, "");
                    return;
                }
                sOrderId = orderId;
                if (type == BALANCE) {
                    paySucIF.Result(100, orderId);
                } else if (type == PAYPAL) {
                    paySucIF.Result(0, orderId);
                } else {
                    if (type == WECHAT) {
                        WechatOrderId = "";
                    }
                    sPayFlag = "product_trade";
                    Toast.makeText(act, act.getString(R.string.pay_unpaid), Toast.LENGTH_SHORT).show();
                    paySucIF.Result(1, orderId);
                }
            }
        };
        VolleyJson.postJson(Constants.SERVER_IP + Constants.ORDER_GETPAYINFO_NEW_0524, handler, param, act);
    }

    /** The out_trade_no of a placed order, or null when the server refused it. */
    static String placedOrderId(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            JSONObject result = json.optJSONObject("opResult");
            if (result != null && result.optInt("retCode", -1) != 0) {
                return null;
            }
            String orderId = json.optString("out_trade_no", "");
            return orderId.isEmpty() ? null : orderId;
        } catch (Exception e) {
            return null;
        }
    }
}
