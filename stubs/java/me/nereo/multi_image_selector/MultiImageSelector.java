/*
 * Stand-in for the MultiImageSelector library (me.nereo, JitPack only, not served by Maven Central):
 * the starter of the image picking screen, MultiImageSelector.a().b().a(activity, requestCode).
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * a() makes a starter, b() asks for a single image (the only mode of this stand-in), a(activity,
 * requestCode) opens MultiImageSelectorActivity for a result.
 */
public class MultiImageSelector {

    public static MultiImageSelector a() {
        return new MultiImageSelector();
    }

    public MultiImageSelector b() {
        return this;
    }

    public void a(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class),
                requestCode);
    }
}
