/*
 * Keeps at most one progress dialog in a static field. Each show closes the previous dialog first,
 * so a second dialog never leaves the first one on screen, and closeDialog clears the field. It
 * also shows toasts that are cancelled early from the main looper, and checks the platform level
 * and network state.
 */
package com.selnora.client.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The one progress dialog of the app, short toasts and device checks.
 */
public final class SysTools {

    /**
     * Only the dialog from the latest show; showDialog dismisses any earlier one before replacing
     * it.
     */
    private static ProgressDialog dialog;

    private SysTools() {
    }

    /** Shows a progress dialog that the user may cancel. */
    public static ProgressDialog createProgressDialog(Context context, String title, String msg) {
        return showDialog(context, title, msg, true);
    }

    /** Shows a progress dialog that stays until closeDialog. */
    public static ProgressDialog createProgressDialog2(Context context, String title, String msg) {
        return showDialog(context, title, msg, false);
    }

    private static ProgressDialog showDialog(Context context, String title, String msg, boolean cancelable) {
        // Without this, the earlier dialog would stay on screen with no reference left to dismiss
        // it.
        closeDialog();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // An indeterminate spinner needs no max or progress values.
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void closeDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Only a showing dialog is dismissed, but the field is cleared either way, so
                // isShowing then reports false.
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** A toast that is taken away after the given milliseconds. */
    public static void showShorterToast(Context context, String text, int millis) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        // The main looper runs the cancel on the UI thread whatever thread called this. A millis
        // longer than the short toast's own display time changes nothing, because the toast is
        // already gone.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }

    /** Android 4.0 or later. */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
