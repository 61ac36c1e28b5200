package com.peldanor.runderful.common.photoview;

import android.view.MotionEvent;

/**
 * Contract for a detector that consumes MotionEvents, reports whether scaling is in progress and
 * forwards its results to an OnGestureListener.
 */
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
