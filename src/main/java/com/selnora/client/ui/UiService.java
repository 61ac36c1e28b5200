/*
 * Tracks open activities in one shared list so that exit can finish them together; screens
 * register with addActivity, which ignores duplicates, and leave with removeActivity.
 */
package com.selnora.client.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that the app can close them all at once.
 */
public class UiService {

    private static UiService instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    private UiService() {
    }

    public static synchronized UiService getInstance() {
        if (instance == null) {
            instance = new UiService();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every kept screen. */
    public void exit() {
        // Loops over a copy so the list may change while screens finish; screens already finishing
        // are skipped, then the list is emptied.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
