package com.peldanor.runderful.ui.RunningDetails;

import android.util.Log;
import android.view.View;

/**
 * Switches the running screen into the locked state and hides the controls.
 */
class LockerTimeRunnable implements Runnable {
    final LockerTimeTask lockerTask;

    LockerTimeRunnable(LockerTimeTask lockerTask) {
        this.lockerTask = lockerTask;
    }

    public void run() {
        Log.e("LockerTask", "startLockerTimeTask");
        lockerTask.activity.isLocking = true;
        lockerTask.activity.goLeftSlideUI(false);
        lockerTask.activity.startLockAnimation(true);
        // Both buttons vanish and free their layout space while the screen is locked.
        lockerTask.activity.btnFinish.setVisibility(View.GONE);
        lockerTask.activity.btnPause.setVisibility(View.GONE);
        lockerTask.activity.buttonsLinearLayout.invalidate();
        lockerTask.activity.stopLockerTimeTask();
    }
}
