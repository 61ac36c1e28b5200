package com.peldanor.runderful.ui.RunningDetails;

/**
 * The compiler's name of the auto-lock countdown's task (startLockerTimeTask) that
 * LockerTimeRunnable reaches the activity through, as this$0.
 */
class GaodeRunningActivity$4 {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$4(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
