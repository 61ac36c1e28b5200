/*
 * Callback contract for pausing or continuing, the flag choosing which one applies.
 */
package com.peldanor.runderful.ui.RunningDetails;

public interface AutoPause {

    void doPauseOrContinue(boolean isPause);
}
