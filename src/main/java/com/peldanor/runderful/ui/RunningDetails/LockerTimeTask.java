package com.peldanor.runderful.ui.RunningDetails;

/**
 * The auto-lock countdown's task (startLockerTimeTask) that LockerTimeRunnable reaches the
 * activity through.
 */
class LockerTimeTask {
    final GaodeRunningActivity activity;

    LockerTimeTask(GaodeRunningActivity activity) {
        this.activity = activity;
    }
}
