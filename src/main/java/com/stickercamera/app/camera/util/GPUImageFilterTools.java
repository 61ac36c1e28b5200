/*
 * Maps each FilterType to a GPUImage filter. NORMAL, and any type not listed in the switch, gets a
 * plain GPUImageFilter; the other types get a ColorMatrixFilter holding a 16-value matrix.
 * FilterAdjuster decides whether a filter is adjustable only by checking for ColorMatrixFilter.
 */
package com.stickercamera.app.camera.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜种类与对应的 GPUImage 滤镜：原图不变，其余是一个 4x4 颜色矩阵（RGBA 行优先）
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, INVERT, WARM, COOL
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            // The three colour rows are the same weighted sum, so pure red (1,0,0) becomes 0.299
            // in every channel.
            case GRAYSCALE:
                return new ColorMatrixFilter(new float[]{
                        0.299f, 0.587f, 0.114f, 0,
                        0.299f, 0.587f, 0.114f, 0,
                        0.299f, 0.587f, 0.114f, 0,
                        0, 0, 0, 1});
            // Taking white (1,1,1) through these rows gives red 1.351, green 1.203 and blue 0.937.
            case SEPIA:
                return new ColorMatrixFilter(new float[]{
                        0.393f, 0.769f, 0.189f, 0,
                        0.349f, 0.686f, 0.168f, 0,
                        0.272f, 0.534f, 0.131f, 0,
                        0, 0, 0, 1});
            // The fourth column is multiplied by alpha, so for an opaque pixel each channel
            // becomes 1 minus itself; red 0.2 becomes 0.8.
            case INVERT:
                return new ColorMatrixFilter(new float[]{
                        -1, 0, 0, 1,
                        0, -1, 0, 1,
                        0, 0, -1, 1,
                        0, 0, 0, 1});
            // Red is scaled by 1.1 and blue by 0.9: grey (0.5,0.5,0.5) becomes (0.55,0.5,0.45).
            case WARM:
                return new ColorMatrixFilter(new float[]{
                        1.1f, 0, 0, 0,
                        0, 1.0f, 0, 0,
                        0, 0, 0.9f, 0,
                        0, 0, 0, 1});
            // This mirrors WARM: grey (0.5,0.5,0.5) becomes (0.45,0.5,0.55).
            case COOL:
                return new ColorMatrixFilter(new float[]{
                        0.9f, 0, 0, 0,
                        0, 1.0f, 0, 0,
                        0, 0, 1.1f, 0,
                        0, 0, 0, 1});
            default:
                // The plain filter passes the photo through, which serves NORMAL.
                return new GPUImageFilter();
        }
    }

    /** 颜色矩阵滤镜：每个像素的颜色乘以该矩阵 */
    public static class ColorMatrixFilter extends GPUImageFilter {
        private final float[] colorMatrix;

        ColorMatrixFilter(float[] colorMatrix) {
            this.colorMatrix = colorMatrix;
        }
    }

    /** 只有颜色矩阵滤镜有可调的强度 */
    public static class FilterAdjuster {
        private final ColorMatrixFilter adjustable;

        public FilterAdjuster(GPUImageFilter filter) {
            // Any other filter, such as the plain one for NORMAL, leaves this null, so canAdjust
            // is false.
            adjustable = filter instanceof ColorMatrixFilter ? (ColorMatrixFilter) filter : null;
        }

        public boolean canAdjust() {
            return adjustable != null;
        }
    }
}
