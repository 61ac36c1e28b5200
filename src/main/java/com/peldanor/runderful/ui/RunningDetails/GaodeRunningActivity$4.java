package com.peldanor.runderful.ui.RunningDetails;

import java.util.TimerTask;

/**
 * The auto-lock countdown's task (startLockerTimeTask) under the name LockerTimeRunnable reaches
 * it by: it keeps the activity as this$0.
 */
abstract class GaodeRunningActivity$4 extends TimerTask {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$4(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
