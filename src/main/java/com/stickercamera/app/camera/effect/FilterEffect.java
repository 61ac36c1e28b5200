/*
 * Immutable pairing of a filter's display title with the FilterType that
 * GPUImageFilterTools.createFilterForType turns into a filter.
 */
package com.stickercamera.app.camera.effect;

import com.stickercamera.app.camera.util.GPUImageFilterTools;

/**
 * 一个可选的滤镜：名称和种类
 */
public class FilterEffect {
    private final String title;
    private final GPUImageFilterTools.FilterType type;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
