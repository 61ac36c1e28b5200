package com.peldanor.runderful.ui.RunningDetails;

/**
 * The compiler's name of the delayed task that clears the unlock hint; it keeps the unlock
 * button's touch listener as this$1.
 */
class GaodeRunningActivity$11$1 {
    final GaodeRunningActivity$11 this$1;

    GaodeRunningActivity$11$1(GaodeRunningActivity$11 this$1) {
        this.this$1 = this$1;
    }
}
