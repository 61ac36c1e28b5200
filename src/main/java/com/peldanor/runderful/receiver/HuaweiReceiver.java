/*
 * Receives Huawei push-agent callbacks for token delivery, pass-through messages and notification
 * events. The token, raw-message and plugin-report callbacks only build status text and pass it to
 * showPushMessage. When a notification or its button is tapped, the receiver cancels that
 * notification, parses the pushMsg extra into a PushInfo with the shared Gson instance and hands
 * it to IntentUtil to start a screen.
 */
package com.peldanor.runderful.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldanor.runderful.pojo.PushInfo;
import com.peldanor.runderful.util.IntentUtil;
import com.peldanor.runderful.util.LogUtil;
import com.google.gson.Gson;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class HuaweiReceiver extends PushEventReceiver {

    public static Intent delayIntent = null;
    Gson gson = new Gson();

    @Override
    public void onToken(Context context, String token,  Bundle extras) {
        // Joins the belongId extra and the token into one status string for showPushMessage.
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        showPushMessage(0, content);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Decodes the payload as UTF-8 and logs it; the catch covers the checked encoding
        // exception of new String(byte[], String) and anything else, printing the stack trace
        // instead of propagating.
        try {
            String content = "收到一条Push消息： " + new String(msg, "UTF-8");
            LogUtil.e("lcy0508", "onPushMsg:" + content);
            showPushMessage(0, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false for every message, whether decoding succeeded or not.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Only the opened and button-click events take this branch, the plugin-response event
        // takes the next one, and any other event is ignored.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A notifyId of 0, also the default when the extra is absent, skips cancelling, so
            // only a nonzero id removes the shown notification.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = extras.getString("pushMsg");
            LogUtil.e("lcy0508", "onPushMsg:" + content);
            if(!TextUtils.isEmpty(content)) {
                // Removes every square bracket anywhere in the text, so a payload sent as a
                // one-element array like [{...}] becomes the bare object that Gson parses into
                // PushInfo.
                content = content.replaceAll("\\[", "").replaceAll("\\]", "");
                PushInfo pushInfo = gson.fromJson(content, PushInfo.class);
                IntentUtil.startActFromPush(context, "", "", pushInfo, true);
            }
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            final int LBSRSP = 0x01;
            final int TAGRSP = 0x02;
            // reportType defaults to -1 when the extra is missing, which matches neither constant,
            // so the prefix stays empty; for example reportType 2 with success gives "TAG report
            // result :true".
            int reportType = extras.getInt("reportType", -1);
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            String message = "";
            if (LBSRSP == reportType) {
                message = "LBS report result :";
            } else if (TAGRSP == reportType) {
                message = "TAG report result :";
            }
            showPushMessage(0, message + isSuccess);
        }

    }

    /**
     * Common sink for the status strings built in onToken, onPushMsg and onEvent; its body is
     * empty.
     */
    public void showPushMessage(int type, String msg) {}
}
