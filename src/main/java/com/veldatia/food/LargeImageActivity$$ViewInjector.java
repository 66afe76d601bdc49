/*
 * Binds the large-image screen's single view: inject looks up the required image view in the
 * source and stores it on the activity, and reset clears that reference again.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class LargeImageActivity$$ViewInjector {

    @SuppressWarnings("UnusedParameters")
    public static void inject(ButterKnife.Finder finder, final LargeImageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_large_image, "field \'ivLargeImage\'");
        target.imageView = (ImageView) view;
    }

    @SuppressWarnings("UnusedParameters")
    public static void reset(LargeImageActivity target) {
        target.imageView = null;
    }
}
