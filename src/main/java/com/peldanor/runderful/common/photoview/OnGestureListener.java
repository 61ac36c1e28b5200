package com.peldanor.runderful.common.photoview;

/**
 * Receives gesture results: drag deltas, a fling's start point with its velocity, and a scale
 * factor with its focal point.
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);
    
    void onFling(float startX, float startY, float velocityX, float velocityY);
    
    void onScale(float scaleFactor, float focusX, float focusY);
}
