package com.peldanor.runderful.ui.RunningDetails;

class NestedRunnable implements Runnable {
    final GaodeRunningActivity$11$1 parentTask;

    NestedRunnable(GaodeRunningActivity$11$1 parentTask) {
        this.parentTask = parentTask;
    }

    /**
     * Reaches the activity two enclosing levels up through parentTask.
     */
    public void run() {
        GaodeRunningActivity.access$1300(parentTask.this$1.this$0);
    }
}
