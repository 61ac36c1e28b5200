package com.peldanor.runderful.ui.RunningDetails;

import android.util.Log;
import android.view.View;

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
        // Both buttons vanish and free their layout space while the screen is locked.
        lockerTask.this$0.btnFinish.setVisibility(View.GONE);
        lockerTask.this$0.btnPause.setVisibility(View.GONE);
        GaodeRunningActivity.access$500(lockerTask.this$0).invalidate();
        GaodeRunningActivity.access$600(lockerTask.this$0);
    }
}
