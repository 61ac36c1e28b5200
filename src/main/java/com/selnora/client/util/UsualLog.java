/*
 * Writes an error line to the Android log; String.valueOf turns a null message into the text
 * "null".
 */
package com.selnora.client.util;

import android.util.Log;

/**
 * The framework's log lines.
 */
public final class UsualLog {

    private UsualLog() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
