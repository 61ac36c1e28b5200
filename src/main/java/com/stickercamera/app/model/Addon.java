/*
 * Holds the bitmap of one sticker; EffectUtil wraps each added sticker bitmap in one and draws it
 * back on save.
 */
package com.stickercamera.app.model;

import android.graphics.Bitmap;

/**
 * 贴在照片上的一张贴纸图
 */
public class Addon {
    private final Bitmap bitmap;

    public Addon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
