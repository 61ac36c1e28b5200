/*
 * Draws a horizontal ruler of whole values from minValue to maxValue and lets the user drag it.
 * The selection is stored as selectedIndex, its offset from minValue, and the value under the
 * fixed centre mark is minValue plus that index. Dragging turns finger movement into whole steps
 * of spacing pixels and feeds them to setSelectedIndex, which clamps the index, redraws and calls
 * notifyChange, the one hook subclasses provide. The constructor sets the starting index without
 * calling notifyChange.
 */
package com.peldanor.runderful.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * What SimpleRulerView and SimpleRulerView_height share: a horizontal ruler of whole values from
 * minValue to maxValue that the user drags; the value under the middle mark is the selected one.
 */
abstract class RulerView extends View {

    private final int minValue;
    private final int maxValue;
    private final float spacing;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private float lastX;
    /**
     * Drag distance in pixels not yet turned into a whole step. It is kept across move events, so
     * slow drags still add up.
     */
    private float dragRest;

    RulerView(Context context, AttributeSet attrs, int minValue, int maxValue, int selectedIndex) {
        super(context, attrs);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.selectedIndex = selectedIndex;
        float density = context.getResources().getDisplayMetrics().density;
        // Ticks are 8 dp apart; at density 2 that is 16 px.
        spacing = 8 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        linePaint.setTextSize(12 * density);
        linePaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.rgb(131, 188, 32));
        markPaint.setStrokeWidth(3 * density);
    }

    /** Tells the screen's listener about a new value. */
    abstract void notifyChange(int index, float value);

    /** Selects the index-th value (0 is minValue) and reports it. */
    public void setSelectedIndex(int index) {
        // Clamped to 0..maxValue-minValue: with min 100 and max 250, an index of 200 becomes 150,
        // which is value 250. notifyChange runs even when the index did not change.
        selectedIndex = Math.max(0, Math.min(maxValue - minValue, index));
        invalidate();
        notifyChange(selectedIndex, minValue + selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for eight tick spacings of height, e.g. 128 px at density 2, unless the parent
        // fixes or caps it.
        int height = (int) (spacing * 8);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int h = getHeight();
        // Enough ticks to reach each edge from the centre: a width of 720 px with spacing 16 gives
        // 22 + 1 = 23 on each side. Indices outside the range are skipped, so the ruler ends at
        // minValue and maxValue.
        int visible = (int) (centre / spacing) + 1;
        for (int i = selectedIndex - visible; i <= selectedIndex + visible; i++) {
            int value = minValue + i;
            if (value < minValue || value > maxValue) {
                continue;
            }
            float x = centre + (i - selectedIndex) * spacing;
            // Multiples of ten get a half-height tick and a label at 80% of the height; all other
            // values get a quarter-height tick.
            boolean ten = value % 10 == 0;
            canvas.drawLine(x, 0, x, ten ? h / 2f : h / 4f, linePaint);
            if (ten) {
                canvas.drawText(String.valueOf(value), x, h * 0.8f, linePaint);
            }
        }
        canvas.drawLine(centre, 0, centre, h / 2f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRest = 0;
                // Returning true on DOWN is what makes the view receive the MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes dragRest positive and raises the value. With
                // spacing 16, 40 px of drag gives 2 steps and leaves 8 px. A drag of -20 px gives
                // -1 step, because the cast cuts toward zero, and leaves -4.
                dragRest += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRest / spacing);
                if (steps != 0) {
                    dragRest -= steps * spacing;
                    setSelectedIndex(selectedIndex + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
