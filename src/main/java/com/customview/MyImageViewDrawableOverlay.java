/*
 * Draws the photo as an ImageView, then every sticker in list order, and routes touches to them.
 * On press it picks the topmost sticker under the finger. One-finger moves drag it by the change
 * since the previous event, and a second finger turns changes in finger distance into scale
 * ratios. The picked sticker, the last position and the last span are shared across events, and
 * the picked sticker is cleared on release, cancel or removal.
 */
package com.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片上方的一层，画出所有贴纸；手指按住贴纸可拖动，两指可缩放
 */
public class MyImageViewDrawableOverlay extends ImageView {
    private final List<MyHighlightView> overlays = new ArrayList<MyHighlightView>();
    private MyHighlightView touched;
    private float lastX, lastY, lastSpan;

    public MyImageViewDrawableOverlay(Context context) {
        this(context, null);
    }

    public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 图片到屏幕的矩阵 */
    public Matrix getDisplayMatrix() {
        // Returns a copy, so callers cannot alter the matrix the ImageView draws with.
        return new Matrix(getImageMatrix());
    }

    public void addHighlightView(MyHighlightView view) {
        overlays.add(view);
        invalidate();
    }

    public void removeHighlightView(MyHighlightView view) {
        overlays.remove(view);
        if (touched == view) {
            touched = null;
        }
        invalidate();
    }

    public List<MyHighlightView> getHighlightViews() {
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MyHighlightView view : overlays) {
            view.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Searches from the end because later stickers are painted on top; the loop stops
                // at the first hit.
                for (int i = overlays.size() - 1; i >= 0 && touched == null; i--) {
                    if (overlays.get(i).getDisplayRect().contains(event.getX(), event.getY())) {
                        touched = overlays.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // The gesture is claimed only when a sticker was hit; other presses fall through
                // to the default ImageView handling.
                return touched != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float s = span(event);
                    // A pinch going from 100 to 150 pixels gives factor 1.5; the new span then
                    // becomes the base for the next move, and a zero base skips scaling.
                    if (lastSpan > 0) {
                        touched.scale(s / lastSpan);
                    }
                    lastSpan = s;
                } else {
                    touched.move(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers, lifting index 0 leaves index 1 and the reverse; anchoring to
                // the remaining finger keeps the next one-finger move from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
