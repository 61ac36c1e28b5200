package com.peldanor.runderful.ui.RunningDetails;

class ActionRunnable implements Runnable {
    final GaodeRunningActivity$12 parentTask;

    ActionRunnable(GaodeRunningActivity$12 parentTask) {
        this.parentTask = parentTask;
    }

    /**
     * Reaches the enclosing activity through parentTask and forwards to it.
     */
    public void run() {
        GaodeRunningActivity.access$1800(parentTask.this$0);
    }
}
