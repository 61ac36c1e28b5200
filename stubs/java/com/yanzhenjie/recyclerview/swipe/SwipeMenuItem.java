// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuItem: one button of a swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Chained setters store one button's settings; makeView builds from them a centered TextView,
 * showing the image above only when nonzero.
 */
public class SwipeMenuItem {
    private final Context context;
    private int image;
    private int textColor = Color.BLACK;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    View makeView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        if (image != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }
}
