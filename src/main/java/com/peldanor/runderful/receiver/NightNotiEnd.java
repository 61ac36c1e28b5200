/*
 * Broadcast receiver that turns chat message sound and vibration back on through DemoHelper's
 * model when its own action arrives, each only if the matching stored preference is true.
 */
package com.peldanor.runderful.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chatuidemo.DemoHelper;
import com.selnora.client.util.PreferenceUtils;

public class NightNotiEnd extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.peldanor.runderful.receiver.NightNotiEnd"))
            {
                // A false notif_sound preference leaves the sound setting as it is rather than
                // forcing it off.
                if (PreferenceUtils.getBoolean(context, "notif_sound")) {
                    // 打开声音
                    DemoHelper.getInstance().getModel().setSettingMsgSound(true);
                }

                if (PreferenceUtils.getBoolean(context, "notif_vibrate")) {
                    // 打开震动
                    DemoHelper.getInstance().getModel().setSettingMsgVibrate(true);
                }
            }
        }

}
