/*
 * Routes long clicks on any View to the bound method, returning its result converted to a boolean.
 */
package com.selnora.client.view.listener;

import android.view.View;

import com.selnora.client.frame.reflect.ReflectDyna;

public class OnLongClick  extends OnListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return ReflectDyna.to(invoke(v), Boolean.TYPE);
    }

    @Override
    protected void listener(View view) {
        // Every View accepts this listener, so there is no type check.
        view.setOnLongClickListener(this);
    }
}
