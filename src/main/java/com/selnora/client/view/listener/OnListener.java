package com.selnora.client.view.listener;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the listeners that pass a view's events to a method of a handler object; listener(View)
 * sets the listener on the view.
 */
public abstract class OnListener {

    protected Object handler;
    protected Method method;

    /** Calls the handler's method with the event's arguments; null when none is set. */
    public Object invoke(Object... args) {
        if (handler == null || method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(handler, args);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected abstract void listener(View view);
}
