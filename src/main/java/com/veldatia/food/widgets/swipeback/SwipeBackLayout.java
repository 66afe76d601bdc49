/*
 * Wraps an activity's content so that a drag from the left edge slides it out. attachToActivity
 * moves the decor view's first child under this layout, and only then is there a view to drag,
 * since content is set nowhere else. Touches reach the ViewDragHelper through
 * onInterceptTouchEvent and onTouchEvent while the gesture is enabled. DragCallback then captures
 * the content, clamps it and settles it on release, and computeScroll plays the settle frames.
 */
package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a drag from the left edge move it to the right; released
 * past a third of the width (or flung right) it slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Built in the constructor with only left-edge tracking, so drags are noticed only when they
     * start at the left edge.
     */
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View     content;
    private boolean  enableGesture = true;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Moves the decor view's child into this layout and puts this layout in its place.
     */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        // Returning true after feeding the helper keeps the rest of the gesture, moves and the
        // final up, coming to this view.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling view one frame; while it returns true another frame is
        // asked for, which calls this method again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A touch elsewhere on the content never captures it; capture happens only through
            // onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(content, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its rest position and fully off screen: with a width of
            // 1080, left -20 becomes 0 and 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Width 1080 gives a third of 360: released at 400 with no speed it slides out, at 300
            // moving left it returns to 0, and any rightward speed slides it out.
            int left = xvel > 0 || child.getLeft() > getWidth() / 3 ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            // Position changes keep coming at the full width, and the isFinishing check keeps
            // finish from running again; the zero transition stops a second animation after the
            // slide.
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
