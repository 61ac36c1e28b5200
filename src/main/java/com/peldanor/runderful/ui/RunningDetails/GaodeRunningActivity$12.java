package com.peldanor.runderful.ui.RunningDetails;

/**
 * The compiler's name of the run clock's task (startTimeTask) that ActionRunnable reaches the
 * activity through, as this$0.
 */
class GaodeRunningActivity$12 {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$12(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
