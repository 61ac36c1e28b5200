package com.peldanor.runderful.ui.RunningDetails;

import java.util.TimerTask;

/**
 * The run clock's task (startTimeTask) under the name ActionRunnable reaches it by: it keeps the
 * activity as this$0.
 */
abstract class GaodeRunningActivity$12 extends TimerTask {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$12(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
