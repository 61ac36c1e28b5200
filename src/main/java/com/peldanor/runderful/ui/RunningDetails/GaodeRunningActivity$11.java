package com.peldanor.runderful.ui.RunningDetails;

/**
 * The compiler's name of the unlock button's touch listener (initData) that NestedRunnable reaches
 * the activity through, as this$0.
 */
class GaodeRunningActivity$11 {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$11(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
