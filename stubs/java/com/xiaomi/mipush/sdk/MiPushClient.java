// Stand-in for the MiPush client (a push service): registering and the user account are kept, and
// no message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String userAccount;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
    }

    public static void setUserAccount(Context context, String account, String category) {
        userAccount = account;
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        if (account != null && account.equals(userAccount)) {
            userAccount = null;
        }
    }
}
