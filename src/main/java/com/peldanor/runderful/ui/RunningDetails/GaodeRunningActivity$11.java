package com.peldanor.runderful.ui.RunningDetails;

import android.view.View;

/**
 * The unlock button's touch listener (initData) under the name NestedRunnable reaches it by: it
 * keeps the activity as this$0.
 */
abstract class GaodeRunningActivity$11 implements View.OnTouchListener {
    final GaodeRunningActivity this$0;

    GaodeRunningActivity$11(GaodeRunningActivity this$0) {
        this.this$0 = this$0;
    }
}
