/*
 * Supplies the built-in filters as display titles paired with FilterTypes, which
 * GPUImageFilterTools turns into GPUImage filters. NORMAL comes first and leaves the photo
 * unchanged.
 */
package com.stickercamera.app.camera;

import com.stickercamera.app.camera.effect.FilterEffect;
import com.stickercamera.app.camera.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地自带的滤镜列表，第一个是原图
 */
public class EffectService {
    private static final EffectService INSTANCE = new EffectService();

    public static EffectService getInst() {
        return INSTANCE;
    }

    public List<FilterEffect> getLocalFilters() {
        // A new list is built on each call, so a caller can change its copy without affecting
        // other callers.
        List<FilterEffect> filters = new ArrayList<FilterEffect>();
        filters.add(new FilterEffect("原图", FilterType.NORMAL));
        filters.add(new FilterEffect("黑白", FilterType.GRAYSCALE));
        filters.add(new FilterEffect("怀旧", FilterType.SEPIA));
        filters.add(new FilterEffect("反色", FilterType.INVERT));
        filters.add(new FilterEffect("暖色", FilterType.WARM));
        filters.add(new FilterEffect("冷色", FilterType.COOL));
        return filters;
    }
}
