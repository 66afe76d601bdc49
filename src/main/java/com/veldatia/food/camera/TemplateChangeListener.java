/*
 * Template callbacks; this activity treats selecting and applying a template the same way.
 */
package com.veldatia.food.camera;

import com.veldatia.food.model.PhotoTemplate;

public interface TemplateChangeListener {

    void onTemplateSelected(PhotoTemplate template);
    void onTemplateApplied(PhotoTemplate template);
}
