// Stand-in for Huawei push's api.PushManager (a push service): settings are kept, no token or
// message ever arrives.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    private static boolean receiveNormalMsg;
    private static boolean receiveNotifyMsg;

    public static void requestToken(Context context) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        receiveNormalMsg = enable;
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        receiveNotifyMsg = enable;
    }
}
