package com.peldanor.runderful.view.Rotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel of the lucky draw: SECTORS sectors in two colours; sector 0 shows the prize. Sector i
 * starts at (startAngle + i * 360 / SECTORS) degrees, clockwise from three o'clock. LuckPanLayout
 * turns it.
 */
public class RotatePan extends View {

    public static final int SECTORS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startAngle;
    private Bitmap winGift;

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the drawing so that sector 0 starts at the given angle. */
    public void setRotate(int degrees) {
        startAngle = degrees;
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    /** The picture of the prize, drawn in sector 0. */
    public void setWinGift(Bitmap gift) {
        winGift = gift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / SECTORS;
        for (int i = 0; i < SECTORS; i++) {
            paint.setColor(i % 2 == 0 ? Color.rgb(255, 204, 51) : Color.rgb(255, 244, 214));
            canvas.drawArc(oval, startAngle + i * sweep, sweep, true, paint);
        }
        if (winGift != null) {
            double mid = Math.toRadians(startAngle + sweep / 2);
            float gx = (float) (cx + r * 0.6 * Math.cos(mid));
            float gy = (float) (cy + r * 0.6 * Math.sin(mid));
            canvas.drawBitmap(winGift, gx - winGift.getWidth() / 2f, gy - winGift.getHeight() / 2f, null);
        }
    }
}
