package com.peldanor.runderful.util;

import android.content.Context;
import android.widget.Toast;

import com.selnora.client.app.UsualApplication;

/**
 * Short messages to the user, shown through the application's context.
 */
public class ToastUtils {

    public static void showMessage(String msg) {
        Toast.makeText(UsualApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        showMessage(UsualApplication.getContext().getString(resId));
    }

    /** duration as Toast's: 0 short, 1 long. */
    public static void showMessage(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
