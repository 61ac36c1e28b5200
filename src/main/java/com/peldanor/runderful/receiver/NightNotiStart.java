/*
 * Counterpart to NightNotiEnd: on its own action it switches chat message sound and vibration off
 * through DemoHelper's model, each only when its stored preference is true.
 */
package com.peldanor.runderful.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chatuidemo.DemoHelper;
import com.selnora.client.util.PreferenceUtils;

public class NightNotiStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.peldanor.runderful.receiver.NightNotiStart"))
        {
            // Settings whose preference is false are left untouched, so NightNotiEnd later turns
            // back on only what these preferences allow.
            if (PreferenceUtils.getBoolean(context, "notif_sound")) {
                // 关闭声音
                DemoHelper.getInstance().getModel().setSettingMsgSound(false);
            }

            if (PreferenceUtils.getBoolean(context, "notif_vibrate")) {
                // 关闭震动
                DemoHelper.getInstance().getModel().setSettingMsgVibrate(false);
            }
        }
    }

}
