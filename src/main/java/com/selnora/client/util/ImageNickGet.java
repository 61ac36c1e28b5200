package com.selnora.client.util;

import android.content.Context;

/**
 * The chat users' pictures and nicknames: where the app asks for them, and where it keeps them
 * (settings "&lt;id&gt;i" and "&lt;id&gt;n").
 */
public final class ImageNickGet {

    /** Answers im/getListInfo: imname, type (1 user, 2 group), token, lang. */
    public static final String URL = "http://app.example:9999/marathon/im/getListInfo";

    private ImageNickGet() {
    }

    public static void saveIconAndNick(Context context, String id, String nick, String icon) {
        PreferenceUtils.setString(context, id + "i", icon);
        PreferenceUtils.setString(context, id + "n", nick);
    }
}
