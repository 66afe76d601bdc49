/*
 * A WebView that records after every scroll whether its content has reached the bottom, and
 * reports that flag and whether it sits at the top through ChildScrollListener.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FeedDetailWebView extends WebView implements ChildScrollListener {

    private boolean atBottom = false;

    public FeedDetailWebView(Context context) {
        super(context);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Treat the content as scrolled to the end within a 2px tolerance
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 2) {
            // Example: content height 1000 at scale 1.5 gives 1500 px; with a view height of 800
            // and scrollY 698 the gap is 2, so atBottom becomes true.
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public boolean canScrollUp() {
        // False until the first scroll event sets it.
        return atBottom;
    }

    @Override
    public boolean canScrollDown() {
        return getScrollY() == 0;
    }
}
