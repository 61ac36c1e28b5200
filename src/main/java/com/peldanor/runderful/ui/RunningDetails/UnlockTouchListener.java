package com.peldanor.runderful.ui.RunningDetails;

/**
 * The unlock button's touch listener (initData) that NestedRunnable reaches the activity through.
 */
class UnlockTouchListener {
    final GaodeRunningActivity activity;

    UnlockTouchListener(GaodeRunningActivity activity) {
        this.activity = activity;
    }
}
