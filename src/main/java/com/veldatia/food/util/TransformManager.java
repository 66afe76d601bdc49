package com.veldatia.food.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page transformer of the home banner pager: pages shrink and fade a little as they slide out.
 */
public class TransformManager {

    public static ViewPager.PageTransformer getTransformer() {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 0 for the page in the middle, 1 for a page a whole width or more away.
                float offset = Math.min(Math.abs(position), 1);
                page.setScaleX(1 - offset * 0.15f);
                page.setScaleY(1 - offset * 0.15f);
                page.setAlpha(1 - offset * 0.5f);
            }
        };
    }
}
