/*
 * A GridView that hands vertical drags to a CoordinatorListener, so a surrounding layout can move
 * instead of the grid scrolling. On each move it measures the drag from the touch-down point and
 * passes it to handleScroll. If the listener consumes the drag, the grid does not scroll. On
 * release, if the listener was scrolling, the listener settles and the event is consumed; with no
 * listener the view acts as a plain GridView.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CoordinatorGridView extends GridView {

    private CoordinatorListener coordinatorListener;
    private float              touchStartY;
    /**
     * Drag distance at the moment the grid first reached its top in the current gesture; it is
     * added to later offsets while the grid stays at the top.
     */
    private int                offsetY;
    private boolean            dragging = false;

    public CoordinatorGridView(Context context) {
        this(context, null);
    }

    public CoordinatorGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (coordinatorListener == null) {
            return super.onTouchEvent(ev);
        }
        final int action = ev.getAction();
        final int rawY = (int) ev.getRawY();
        final int rawX = (int) ev.getRawX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up; touching down at 800 and now being at 700
                // gives 100.
                final int totalOffset = (int) (touchStartY - rawY);
                if (isListAtTop(ev)) {
                    // At the top the listener receives |offsetY| plus the drag since touch-down,
                    // e.g. 20 + 100 = 120; the lastTouchY argument is always passed as 0.
                    if (coordinatorListener.handleScroll(rawX, rawY, 0, Math.abs(offsetY) + totalOffset, true)) {
                        return true;
                    }
                } else {
                    if (coordinatorListener.handleScroll(rawX, rawY, 0, totalOffset, isListAtTop(ev))) {
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears dragging so that the next gesture captures offsetY again.
                dragging = false;
                if (coordinatorListener.isScrolling()) {
                    coordinatorListener.settle();
                    return true;
                }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns true when the first row is flush with the top, and the first true result in a
     * gesture stores the drag so far in offsetY. An exception, such as the one thrown when
     * getChildAt returns null for an empty grid, gives false.
     */
    private boolean isListAtTop(MotionEvent event) {
        try {
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0) {
                if (!dragging) {
                    offsetY = (int) (touchStartY - event.getRawY());
                    dragging = true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setCoordinatorListener(CoordinatorListener coordinatorListener) {
        this.coordinatorListener = coordinatorListener;
    }
}
