/*
 * ScrollView that tells a ChildScrollListener whether it has reached an edge. canScrollUp is true
 * once the visible bottom reaches the first child's measured height, and canScrollDown is true
 * only at scroll offset 0.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GoodsDetailScrollView extends ScrollView implements ChildScrollListener {
    public GoodsDetailScrollView(Context context) {
        super(context);
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For example, with a 2000 px child and an 800 px view, this becomes true once scrollY reaches
     * 1200.
     */
    @Override
    public boolean canScrollUp() {
        return getChildAt(0).getMeasuredHeight() <= getScrollY()
                + getHeight();
    }

    @Override
    public boolean canScrollDown() {
        return getScrollY() == 0;
    }
}
