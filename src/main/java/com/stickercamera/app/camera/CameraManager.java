/*
 * Singleton list of the activities opened while taking or picking a photo, so that close can
 * finish them all at once. Screens add and remove themselves; close finishes each one and then
 * empties the list.
 */
package com.stickercamera.app.camera;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/选图流程中打开的页面；照片保存后 close() 把它们一并关闭
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static CameraManager getInst() {
        return INSTANCE;
    }

    /**
     * Adding the same activity twice stores it twice, and removeActivity drops only the first
     * copy.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void close() {
        // The loop runs over a copy because a finishing activity may call removeActivity and
        // change the list mid-loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
