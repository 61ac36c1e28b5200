/*
 * Runnable that, when run, calls showData on the activity held by its parent clock task.
 */
package com.peldanor.runderful.ui.RunningDetails;

class ActionRunnable implements Runnable {
    final RunClockTask parentTask;

    ActionRunnable(RunClockTask parentTask) {
        this.parentTask = parentTask;
    }

    public void run() {
        parentTask.activity.showData();
    }
}
