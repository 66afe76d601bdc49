/*
 * A LinearLayout that scrolls its own content between a collapsed position (scrollY 0, state 0)
 * and an expanded one (scrollY scrollRange, state 1). It follows drags that land on itself, as
 * well as drags a child forwards through CoordinatorListener. While a drag is tracked, scrollY
 * follows the finger. On release, settle compares scrollY with a threshold to choose expand or
 * collapse, and an OverScroller animates there through computeScroll. setLayoutBounds must be
 * called first, because every range and threshold comes from it and stays zero until then.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class CoordinatorLinearLayout extends LinearLayout implements CoordinatorListener {

    public static int ANIMATION_DURATION = 500;
    private OverScroller scroller;
    /**
     * 0 while collapsed and 1 while expanded; set as soon as expand or collapse starts its
     * animation, not when the animation ends.
     */
    public  int          state           = 0;
    private int          scrollRange;
    private float        lastTouchY;
    private int          totalHeight;
    private int          headerOffset;
    private int          expandThreshold;
    private int          collapseThreshold;
    private boolean      touchScrolling  = false;
    private Context      context;

    public CoordinatorLinearLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initScroller();
    }

    private void initScroller() {
        scroller = new OverScroller(context);
    }

    /**
     * Raw touch Y values are compared with these numbers, so they are screen pixels; with
     * totalHeight 1000 and headerOffset 200 the results are scrollRange 800, expandThreshold 200
     * and collapseThreshold 600.
     */
    public void setLayoutBounds(int totalHeight, int headerOffset) {
        this.totalHeight = totalHeight;
        this.headerOffset = headerOffset;
        this.scrollRange = this.totalHeight - this.headerOffset;
        this.expandThreshold = headerOffset;
        this.collapseThreshold = scrollRange - headerOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int rawY = (int) ev.getRawY();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = rawY;
                // While expanded, a touch-down above headerOffset is taken from the children; any
                // other touch-down falls through to the default case and super.
                if (state == 1 && rawY < headerOffset) {
                    return true;
                }

            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int rawY = (int) ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Negative when the finger moves down; with the example bounds, dragging down
                // 150px from expanded gives scrollY 800 - 150 = 650.
                final int offset = (int) (lastTouchY - rawY);
                if (state == 1 && offset < 0) {
                    touchScrolling = true;
                    setScrollY(scrollRange + offset);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchScrolling) {
                    settle();
                }
                break;
        }
        // Returns true for every event, including ACTION_DOWN, so the rest of any gesture this
        // view receives keeps arriving here.
        return true;
    }

    @Override
    public boolean handleScroll(int rawX, int rawY, int lastTouchY, int offset, boolean atTop) {
        boolean scrolling = false;

        // Returns true when either branch moved the content. The collapsed branch runs only while
        // rawY is above totalHeight and the content is not fully scrolled; with the example
        // bounds, a touch at rawY 700 sets scrollY to 300, and a touch at 150 is capped at 800.
        if (rawY < totalHeight && state == 0 && getScrollY() < getScrollRange()) {
            touchScrolling = true;
            // While collapsed, scroll follows the finger: the higher the touch point, the larger
            // the scroll, up to the scroll range.
            setScrollY(Math.min(totalHeight - rawY, getScrollRange()));
            scrolling = true;
        } else if (atTop && state == 1 && offset < 0) {
            touchScrolling = true;

            setScrollY(scrollRange + offset);
            scrolling = true;
        }
        return scrolling;
    }

    @Override
    public void settle() {
        // From collapsed, the content expands once scrollY reaches headerOffset; from expanded, it
        // collapses once the user has dragged it down by at least headerOffset (scrollY at or
        // below 600 in the example). A shorter drag in either direction snaps back.
        if (state == 0) {
            if (getScrollY() >= expandThreshold) {
                expand();
            } else {
                collapse();
            }
        } else if (state == 1) {
            if (getScrollY() <= collapseThreshold) {
                collapse();
            } else {
                expand();
            }
        }
    }

    @Override
    public boolean isScrolling() {
        return touchScrolling;
    }

    public void collapse() {
        // Aborting first lets the new target replace an animation that is still running.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // Animates from the current scrollY down to 0; postInvalidate starts the computeScroll
        // loop that applies each step.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), ANIMATION_DURATION);
        postInvalidate();

        state = 0;
        touchScrolling = false;
    }

    public void expand() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        scroller.startScroll(0, getScrollY(), 0, getScrollRange() - getScrollY(), ANIMATION_DURATION);

        postInvalidate();

        state = 1;
        touchScrolling = false;
    }

    @Override
    public void computeScroll() {
        // Runs during each draw. While the scroller is active, it applies the next position and
        // requests another frame; it stops once the animation finishes.
        if (scroller.computeScrollOffset()) {
            setScrollY(scroller.getCurrY());
            postInvalidate();
        }
    }

    private int getScrollRange() {
        return scrollRange;
    }
}
