/*
 * Answers the app's incoming-call broadcast, registered in DemoHelper.init, with the helper's
 * throttled tone and vibration, but only while a chat user is logged in.
 */
package com.easemob.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chatuidemo.DemoHelper;

/**
 * 来电广播：已登录时按消息设置响铃、震动
 */
public class CallReceiver extends BroadcastReceiver {

    public static final String ACTION_INCOMING_CALL = "com.peldanor.runderful.action.INCOMING_CALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        // The message is null because the alert does not use message content.
        DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);
    }
}
