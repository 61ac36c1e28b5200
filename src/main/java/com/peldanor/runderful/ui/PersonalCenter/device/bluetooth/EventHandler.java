/*
 * Delivers Bluetooth events on the Looper of the thread that creates a subclass, passing each one
 * to that subclass's handleMessage.
 */
package com.peldanor.runderful.ui.PersonalCenter.device.bluetooth;

import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class EventHandler {

    /**
     * Built in the field initializer, so it binds to the Looper of the constructing thread, which
     * must have one.
     */
    private Handler handler = new Handler(EventHandler.this);

    private static class Handler extends android.os.Handler {

        WeakReference<EventHandler> reference;

        public Handler(EventHandler handler) {
            // Holds the EventHandler weakly so that queued messages do not keep it alive.
            reference = new WeakReference<EventHandler>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            // If it has been garbage-collected, the message is dropped.
            EventHandler handler = reference.get();
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public abstract void handleMessage(Message msg);

    public boolean sendMessageDelayed(Message message, long delayMillis) {
        return handler.sendMessageDelayed(message, delayMillis);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
