package com.veldatia.food.model;

import com.veldatia.food.util.GPUImageFilterTools;

/**
 * A photo filter offered to the user: its name and the filter type. The degree passed in (0 in
 * FilterUtils) is not used.
 */
public class FilterEffect {
    private String title;
    private GPUImageFilterTools.FilterType type;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type, int degree) {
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
