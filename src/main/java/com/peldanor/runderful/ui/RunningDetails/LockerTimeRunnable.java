package com.peldanor.runderful.ui.RunningDetails;

import android.util.Log;

/**
 * Switches the running screen into the locked state and hides the controls.
 */
class LockerTimeRunnable implements Runnable {
    final GaodeRunningActivity$4 lockerTask;

    LockerTimeRunnable(GaodeRunningActivity$4 lockerTask) {
        this.lockerTask = lockerTask;
    }

    public void run() {
        Log.e("LockerTask", "startLockerTimeTask");
        lockerTask.this$0.isLocking = true;
        lockerTask.this$0.goLeftSlideUI(false);
        lockerTask.this$0.startLockAnimation(true);
        // 8 is View.GONE, so both buttons vanish and free their layout space while the screen is
        // locked.
        lockerTask.this$0.btnFinish.setVisibility(8);
        lockerTask.this$0.btnPause.setVisibility(8);
        GaodeRunningActivity.access$500(lockerTask.this$0).invalidate();
        GaodeRunningActivity.access$600(lockerTask.this$0);
    }
}
