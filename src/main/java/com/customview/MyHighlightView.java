/*
 * Holds one sticker's rectangle in image coordinates and the latest display matrix, and maps
 * between the two spaces. The overlay view pushes the matrix and rectangle in through update, then
 * forwards finger deltas to move and pinch ratios to scale. Each change invalidates the overlay,
 * so draw runs again with the freshly mapped rectangle. Screen coordinates are never stored, so
 * the sticker follows any later zoom or pan of the photo once update passes the new matrix.
 */
package com.customview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.stickercamera.app.model.Addon;

/**
 * 照片上的一张贴纸：位置是图片坐标里的矩形，经显示矩阵画到屏幕上；可平移，可缩放时按比例放大缩小
 */
public class MyHighlightView {
    private final Addon addon;
    private final MyImageViewDrawableOverlay overlay;
    /**
     * Filled by copying in update, so later changes to the caller's matrix take effect only
     * through another update call.
     */
    private final Matrix viewMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final Paint anchorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleable;
    private boolean deleteable;
    private boolean showAnchors = true;

    public MyHighlightView(MyImageViewDrawableOverlay overlay, Addon addon) {
        this.overlay = overlay;
        this.addon = addon;
        anchorPaint.setStyle(Paint.Style.STROKE);
        anchorPaint.setStrokeWidth(2);
        anchorPaint.setColor(0xffffffff);
    }

    public Addon getAddon() {
        return addon;
    }

    public MyImageViewDrawableOverlay getOverlayView() {
        return overlay;
    }

    public void setScaleable(boolean scaleable) {
        this.scaleable = scaleable;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    public void setmShowAnchors(boolean showAnchors) {
        this.showAnchors = showAnchors;
    }

    /** 显示矩阵与贴纸在图片坐标里占的矩形 */
    public void update(Matrix matrix, RectF rect) {
        viewMatrix.set(matrix);
        imageRect.set(rect);
        overlay.invalidate();
    }

    /** 贴纸在屏幕上的矩形 */
    public RectF getDisplayRect() {
        RectF r = new RectF(imageRect);
        viewMatrix.mapRect(r);
        return r;
    }

    /** 按屏幕位移平移 */
    void move(float dx, float dy) {
        Matrix inverse = new Matrix();
        // Screen deltas are mapped back through the inverse matrix so the offset is in image
        // units; with a display scale of 2, a 10-pixel drag moves the rectangle 5 image pixels.
        // mapVectors ignores translation, which is why a vector rather than a point is mapped.
        viewMatrix.invert(inverse);
        float[] d = {dx, dy};
        inverse.mapVectors(d);
        imageRect.offset(d[0], d[1]);
        overlay.invalidate();
    }

    /** 以中心为准缩放，只在可缩放时 */
    void scale(float factor) {
        // Factors of zero or below are ignored because they would collapse or flip the rectangle.
        if (!scaleable || factor <= 0) {
            return;
        }
        float cx = imageRect.centerX(), cy = imageRect.centerY();
        // Half sizes are scaled about the current centre; a 100 by 60 rectangle centred at (200,
        // 150) with factor 1.5 becomes 150 by 90, spanning 125 to 275 horizontally.
        float hw = imageRect.width() * factor / 2, hh = imageRect.height() * factor / 2;
        imageRect.set(cx - hw, cy - hh, cx + hw, cy + hh);
        overlay.invalidate();
    }

    public void draw(Canvas canvas) {
        RectF r = getDisplayRect();
        // A null source rectangle stretches the whole bitmap into the screen rectangle.
        canvas.drawBitmap(addon.getBitmap(), null, r, null);
        if (showAnchors) {
            canvas.drawRect(r, anchorPaint);
            if (deleteable) {
                // 可删除的贴纸在右上角画删除点
                canvas.drawCircle(r.right, r.top, 12, anchorPaint);
            }
        }
    }
}
