/*
 * Runnable that, when run, calls noSlideUI on the activity reached through its parent task's
 * listener.
 */
package com.peldanor.runderful.ui.RunningDetails;

class NestedRunnable implements Runnable {
    final UnlockHintTask parentTask;

    NestedRunnable(UnlockHintTask parentTask) {
        this.parentTask = parentTask;
    }

    public void run() {
        parentTask.listener.activity.noSlideUI();
    }
}
