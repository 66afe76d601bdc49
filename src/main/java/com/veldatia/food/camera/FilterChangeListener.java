/*
 * Callback told which FilterEffect was chosen when a filter changes.
 */
package com.veldatia.food.camera;

import com.veldatia.food.model.FilterEffect;

public interface FilterChangeListener {
    void onFilterChanged(FilterEffect effect);
}
