/*
 * Helpers for screen metrics, dp-to-pixel conversion and a watermark. createWatermark makes a new
 * ARGB bitmap of the requested size and fits the source photo into it, centred. It then writes a
 * white caption with a black shadow near the bottom-left corner, using dp2px so the text size and
 * margin scale with screen density.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、dp 换算，以及给跑步照片加公里数水印
 */
public class ImageUtil {

    public static DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, which gives 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 把照片缩放到 width x height（保持比例、居中）并在左下角写上 text
     */
    public static Bitmap createWatermark(Context context, Bitmap src, int width, int height, String text) {
        // Sizes below 1 are raised to 1, because createBitmap rejects zero or negative dimensions.
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // With a null source the canvas stays transparent and only the text is drawn.
        if (src != null) {
            // The smaller ratio makes the whole photo fit: a 4000x3000 source in 1080x1080 gives
            // scale 0.27, drawn at 1080x810 with top 135.
            float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
            int dw = Math.round(src.getWidth() * scale);
            int dh = Math.round(src.getHeight() * scale);
            int left = (w - dw) / 2;
            int top = (h - dh) / 2;
            canvas.drawBitmap(src, null, new Rect(left, top, left + dw, top + dh), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp2px(context, 24));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        int margin = dp2px(context, 15);
        // The y of drawText is the text baseline, so the caption's baseline sits margin pixels
        // above the bottom edge.
        canvas.drawText(text, margin, h - margin, paint);
        return out;
    }
}
