/*
 * A LinearLayout whose ChildScrollListener answers are fixed: canScrollUp and canScrollDown always
 * return true, whatever its content or scroll position.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedBottomView extends LinearLayout implements ChildScrollListener {

    public FeedBottomView(Context context) {
        super(context);
    }

    public FeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both results are constants, since nothing in this view tracks scrolling, so it never reports
     * being at an edge.
     */
    @Override
    public boolean canScrollUp() {
        return true;
    }

    @Override
    public boolean canScrollDown() {
        return true;
    }
}
