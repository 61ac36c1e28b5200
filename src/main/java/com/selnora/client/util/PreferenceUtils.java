/*
 * Reads and writes the app's settings in the private shared preferences file named by
 * PREFERENCE_NAME. Each getter and setter opens that file through sp or spForProcess, and both
 * fall back to the application context from UsualApplication when given null, so any screen
 * reaches the same keys. Every setter commits synchronously, so the value is on disk before the
 * call returns. The ForProcess pair opens the file with MODE_MULTI_PROCESS, which asks the
 * platform to reload it when another process has changed it.
 */
package com.selnora.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnora.client.app.UsualApplication;

/**
 * The app's settings, kept in the shared preferences file "config". The ...ForProcess forms read
 * and write the same file as seen by every process (the run service writes through them). A null
 * context (a screen's static one while that screen isn't alive) stands for the application.
 */
public final class PreferenceUtils {

    /**
     * Values stay in the file of this name, so renaming it makes every stored setting read as its
     * default.
     */
    public static final String PREFERENCE_NAME = "config";

    private PreferenceUtils() {
    }

    private static SharedPreferences sp(Context context) {
        // The activity context and the application context name the same file, so the fallback
        // changes nothing about which values are seen.
        return (context != null ? context : UsualApplication.getContext()).getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences spForProcess(Context context) {
        // MODE_MULTI_PROCESS makes each getSharedPreferences call check for changes made by
        // another process, which plain sp does not do.
        return (context != null ? context : UsualApplication.getContext()).getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** The login token, or "" when not logged in. */
    public static String getToken(Context context) {
        // The "" default lets callers test for a missing token with isEmpty instead of a null
        // check.
        return getString(context, "logintoken", "");
    }

    public static String getString(Context context, String key) {
        // An absent key gives null here, unlike getToken's "".
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit blocks the calling thread until the write is done, so a read that follows, even
        // from another process, sees the new value.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getStringForProcess(Context context, String key) {
        return spForProcess(context).getString(key, null);
    }

    public static void setStringForProcess(Context context, String key, String value) {
        spForProcess(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        // A stored 0 and a missing key both read as 0; containStr tells them apart.
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // The same holds here: 0 means either a stored 0 or no value.
        return sp(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static boolean containStr(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        // After removal, the getters return their defaults for this key.
        sp(context).edit().remove(key).commit();
    }
}
