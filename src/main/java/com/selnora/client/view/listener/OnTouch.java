/*
 * Forwards each touch event on a View to the bound method and returns its result as the touch
 * listener's answer.
 */
package com.selnora.client.view.listener;

import android.view.MotionEvent;
import android.view.View;

import com.selnora.client.frame.reflect.ReflectDyna;

/**
 * Description:ListenerType:OnTouch
 */
public class OnTouch extends OnListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // If the bound method returns true, the event is consumed, so the view's own touch
        // handling does not receive it.
        return ReflectDyna.to(invoke(v,event), Boolean.TYPE);
    }

    @Override
    protected void listener(View view) {
        view.setOnTouchListener(this);
    }
}
