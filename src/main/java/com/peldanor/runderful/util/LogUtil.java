/*
 * Thin wrappers over android.util.Log at error, debug and info level. The one-argument forms log
 * under the fixed tag Runderful; the others use the caller's tag.
 */
package com.peldanor.runderful.util;

import android.util.Log;

/**
 * The app's log calls, written to Android's log.
 */
public class LogUtil {

    private static final String TAG = "Runderful";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
