/*
 * Turns RulerView into the weight picker: the constructor fixes the range, and each change
 * RulerView reports through notifyChange goes to the registered listener.
 */
package com.peldanor.runderful.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weight ruler of the profile screen: 20 to 200 kg, index 0 being 20 kg.
 */
public class SimpleRulerView extends RulerView {

    public interface OnValueChangeListener {
        void onChange(SimpleRulerView view, int position, float value);
    }

    /**
     * Holds a single listener, so each call to setOnValueChangeListener replaces the last one, and
     * passing null stops notifications.
     */
    private OnValueChangeListener listener;

    public SimpleRulerView(Context context, AttributeSet attrs) {
        // 20 and 200 are the two ends of the range, and 30 is passed to RulerView unchanged.
        super(context, attrs, 20, 200, 30);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyChange(int index, float value) {
        // Nothing is reported until a listener is set.
        if (listener != null) {
            listener.onChange(this, index, value);
        }
    }
}
