package com.peldanor.runderful.ui.RunningDetails;

/**
 * The delayed task that clears the unlock hint; it keeps the unlock button's touch listener.
 */
class UnlockHintTask {
    final UnlockTouchListener listener;

    UnlockHintTask(UnlockTouchListener listener) {
        this.listener = listener;
    }
}
