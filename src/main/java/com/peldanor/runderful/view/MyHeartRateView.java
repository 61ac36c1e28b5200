/*
 * Keeps the last MAX_POINTS readings in a list that setData, which may run off the UI thread, and
 * onDraw share, both locking on it, and draws them as one connected path.
 */
package com.peldanor.runderful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The live heart-rate curve: the latest readings (bpm) from left to right, scaled from 40 to 220.
 * setData may be called from any thread.
 */
public class MyHeartRateView extends View {

    private static final int MAX_POINTS = 60;
    private static final int MIN_BPM = 40;
    private static final int MAX_BPM = 220;

    private final List<Integer> rates = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyHeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(int bpm) {
        synchronized (rates) {
            rates.add(bpm);
            // Drops the oldest reading once 60 are held, so the curve scrolls left.
            if (rates.size() > MAX_POINTS) {
                rates.remove(0);
            }
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fixed spacing puts the 60th point on the right edge; fewer readings cover only the left
        // part.
        float stepX = getWidth() / (float) (MAX_POINTS - 1);
        Path path = new Path();
        synchronized (rates) {
            for (int i = 0; i < rates.size(); i++) {
                int bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, rates.get(i)));
                // A clamped bpm maps 40 to the bottom and 220 to the top; for example, 130 lands
                // at half the height.
                float y = getHeight() * (1 - (bpm - MIN_BPM) / (float) (MAX_BPM - MIN_BPM));
                if (i == 0) {
                    path.moveTo(0, y);
                } else {
                    path.lineTo(i * stepX, y);
                }
            }
        }
        canvas.drawPath(path, paint);
    }
}
