package com.peldanor.runderful.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The height ruler of the profile screen. Its values run 5 above the height in cm (the screen
 * takes 5 off): 105 to 255 for 100 to 250 cm, starting at 170 cm.
 */
public class SimpleRulerView_height extends RulerView {

    public interface OnValueChangeListener {
        void onChange(SimpleRulerView_height view, int position, float value);
    }

    private OnValueChangeListener listener;

    public SimpleRulerView_height(Context context, AttributeSet attrs) {
        super(context, attrs, 105, 255, 70);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyChange(int index, float value) {
        if (listener != null) {
            listener.onChange(this, index, value);
        }
    }
}
