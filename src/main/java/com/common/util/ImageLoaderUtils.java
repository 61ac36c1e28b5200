/*
 * Forces Glide's singleton to be built from the application context before any image is loaded.
 */
package com.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 图片加载的准备：在用到之前按应用的设置建立 Glide
 */
public class ImageLoaderUtils {

    public static void initLoad(Context context) {
        Glide.get(context.getApplicationContext());
    }
}
