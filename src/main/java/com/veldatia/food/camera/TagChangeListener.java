/*
 * Callback through which the tag picker reports its full current tag list.
 */
package com.veldatia.food.camera;

import java.util.List;

public interface TagChangeListener {

    void onTagsChanged(List<String> tags);
}
