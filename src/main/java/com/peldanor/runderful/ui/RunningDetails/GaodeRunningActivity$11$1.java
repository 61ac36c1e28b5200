package com.peldanor.runderful.ui.RunningDetails;

/**
 * The delayed task that clears the unlock hint, started from the unlock button's touch listener,
 * which it keeps as this$1.
 */
abstract class GaodeRunningActivity$11$1 implements Runnable {
    final GaodeRunningActivity$11 this$1;

    GaodeRunningActivity$11$1(GaodeRunningActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
