package com.peldanor.runderful.ui.RunningDetails;

/**
 * The run clock's task (startTimeTask) that ActionRunnable reaches the activity through.
 */
class RunClockTask {
    final GaodeRunningActivity activity;

    RunClockTask(GaodeRunningActivity activity) {
        this.activity = activity;
    }
}
