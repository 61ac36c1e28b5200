/*
 * Reaches resources through the application context from UsualApplication, so callers need no
 * context of their own. Work runs on the main thread through the application's handler.
 * postTaskSafely compares the current thread id with the stored main thread id to choose between
 * running the task inline and posting it.
 */
package com.selnora.client.util;

import android.content.res.Resources;

import com.selnora.client.app.UsualApplication;

/**
 * Resources of the application and work posted to the main thread.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static Resources getResources() {
        return UsualApplication.getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static int dip2Px(int dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5, where
        // truncation alone would give 4.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2Dp(int px) {
        // The same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to
        // 3.
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task has finished before this returns; from any other thread it
        // runs later.
        if (android.os.Process.myTid() == UsualApplication.getMainThreadId()) {
            task.run();
        } else {
            UsualApplication.getHandler().post(task);
        }
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        UsualApplication.getHandler().postDelayed(task, delayMillis);
    }

    public static void removeTask(Runnable task) {
        // Only pending posts of this same Runnable instance are removed.
        UsualApplication.getHandler().removeCallbacks(task);
    }
}
