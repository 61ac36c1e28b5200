/*
 * Wraps a private preferences file holding the chat user name and two alert switches. Writes use
 * apply, so they reach the disk later but are visible to the getters at once. Both switches
 * default to on when they were never set.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的本地设置：当前登录的环信用户名，新消息的声音和震动开关
 */
public class DemoModel {

    private static final String PREFERENCE_NAME = "chat_model";
    private static final String KEY_CURRENT_USERNAME = "current_username";
    private static final String KEY_SETTING_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_SETTING_MSG_VIBRATE = "setting_msg_vibrate";

    private SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setCurrentUserName(String username) {
        // Passing null, as reset does, removes the key, so the getter returns null again.
        preferences.edit().putString(KEY_CURRENT_USERNAME, username).apply();
    }

    public String getCurrentUsernName() {
        return preferences.getString(KEY_CURRENT_USERNAME, null);
    }

    public void setSettingMsgSound(boolean enabled) {
        preferences.edit().putBoolean(KEY_SETTING_MSG_SOUND, enabled).apply();
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_SETTING_MSG_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        preferences.edit().putBoolean(KEY_SETTING_MSG_VIBRATE, enabled).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_SETTING_MSG_VIBRATE, true);
    }
}
