/*
 * Scrolls this whole layout between 0, where the top child shows, and bottomViewHeight, where the
 * bottom child fully shows. onInterceptTouchEvent decides when to take a drag away from the
 * children. onTouchEvent then moves scrollY with the finger and hands a fast release to the
 * Scroller, which computeScroll steps each frame. Both children need layout params before their
 * setters run, and setBottomChild must come before setBottomViewHeight.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Two scrolling children one above the other: the top child fills this view and the bottom child
 * (setBottomViewHeight high) waits below it. Once the top child is scrolled to its end, a further
 * upward drag moves this view on to the bottom child; once the bottom child is back at its start,
 * a downward drag moves back to the top child. Both children must be ChildScrollListeners.
 * ScrollToBottom is told whenever this view has scrolled all the way to the bottom child.
 */
public class MultipleScrollView extends LinearLayout {
    private View topChild;
    private View bottomChild;
    /**
     * Both the bottom child's height and the largest allowed scrollY; while it is 0, clamp keeps
     * the view from scrolling at all.
     */
    private int bottomViewHeight;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Shared by interception and touch handling, so the first move that onTouchEvent sees is
     * measured from where the drag was taken.
     */
    private float lastY;
    private ScrollToBottom scrollViewListener;

    public interface ScrollToBottom {
        void onScrollToBottom();
    }

    public MultipleScrollView(Context context) {
        this(context, null);
    }

    public MultipleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setTopChild(View topChild) {
        this.topChild = topChild;
        topChild.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    public void setBottomChild(View bottomChild) {
        this.bottomChild = bottomChild;
    }

    public void setBottomViewHeight(int height) {
        bottomViewHeight = height;
        bottomChild.getLayoutParams().height = height;
        bottomChild.requestLayout();
    }

    public void setScrollViewListener(ScrollToBottom scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new touch stops any running fling, so the content stays where the finger
                // caught it.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Takes the drag once it passes touchSlop toward the other child and this view can
                // still scroll that way; e.g. with touchSlop 8, a move from y=500 to y=490 (dy
                // -10) is taken when scrollY < bottomViewHeight and the top child's canScrollUp()
                // is true.
                if ((dy < -touchSlop && getScrollY() < bottomViewHeight
                        && ((ChildScrollListener) topChild).canScrollUp())
                        || (dy > touchSlop && getScrollY() > 0
                        && ((ChildScrollListener) bottomChild).canScrollDown())) {
                    // Without this reset, the first move in onTouchEvent would jump by the slop
                    // distance.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY minus y is positive when the finger moves up, which raises scrollY; e.g.
                // scrollY 100, lastY 600 and y 570 give 130.
                scrollTo(0, clamp(getScrollY() + (int) (lastY - ev.getY())));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is negated because an upward finger has a negative y velocity but
                    // must raise scrollY; the fling stays within 0 and bottomViewHeight.
                    scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, bottomViewHeight);
                    invalidate();
                }
                // Recycled at the end of each gesture, so the next gesture obtains a fresh
                // tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, clamp(scroller.getCurrY()));
            // Keeps frames coming until the Scroller reports it is finished.
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Because of clamp, t can reach at most bottomViewHeight, so the listener fires each time
        // scrollY arrives exactly at the bottom child.
        if (t >= bottomViewHeight && t != oldt && scrollViewListener != null) {
            scrollViewListener.onScrollToBottom();
        }
    }

    private int clamp(int y) {
        // For example, with a height of 800, a y of -20 gives 0 and a y of 900 gives 800.
        return Math.max(0, Math.min(bottomViewHeight, y));
    }
}
