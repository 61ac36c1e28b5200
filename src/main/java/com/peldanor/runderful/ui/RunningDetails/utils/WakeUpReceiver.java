/*
 * Receives broadcasts that either tear down the wake-up schedule or start GaoDeService. A
 * broadcast with ACTION_CANCEL_JOB_ALARM_SUB calls RunProtectService.cancelJobAlarmSub and stores
 * its "is service run" extra in preferences. Any other broadcast, and the nested boot receiver,
 * start GaoDeService only when that stored flag is exactly "yes".
 */
package com.peldanor.runderful.ui.RunningDetails.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldanor.runderful.ui.RunningDetails.GaoDeService;
import com.selnora.client.util.PreferenceUtils;

public class WakeUpReceiver extends BroadcastReceiver {

    public static final String ACTION_CANCEL_JOB_ALARM_SUB = "com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent && ACTION_CANCEL_JOB_ALARM_SUB.equals(intent.getAction())) {
            RunProtectService.cancelJobAlarmSub();
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String isServiceRun = bundle.getString("is service run");
                // A missing or empty extra leaves the stored flag unchanged, so a cancel on its
                // own does not clear an earlier "yes".
                if (!TextUtils.isEmpty(isServiceRun)) {
                    PreferenceUtils.setString(context,"is service run for process",isServiceRun);
                }
            }
        } else {
            String isServiceRun = PreferenceUtils.getString(context,"is service run for process");
            if (!TextUtils.isEmpty(isServiceRun)
                    && "yes".equals(isServiceRun)) {
                // Uses the receiver's context, not the application-wide one used elsewhere in
                // these utilities.
                context.startService(new Intent(context, GaoDeService.class));
            }
        }
    }

    // 开机自启动
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same check as the non-cancel branch above: with no stored value, or any value other
            // than "yes", nothing is started.
            String isServiceRun = PreferenceUtils.getString(context,"is service run for process");
            if (!TextUtils.isEmpty(isServiceRun)
                    && "yes".equals(isServiceRun)) {
                context.startService(new Intent(context, GaoDeService.class));
            }
        }
    }
}
