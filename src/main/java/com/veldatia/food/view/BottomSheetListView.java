/*
 * A ListView that takes every touch event for itself and, whenever isAtEdge reports true, asks its
 * parent not to intercept the gesture.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture, including one begun on a child row, to this view's
        // own onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAtEdge(this)) {
            // Stops the parent from intercepting the rest of this gesture; the list itself still
            // scrolls through super.onTouchEvent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    public boolean isAtEdge(AbsListView listView) {
        boolean result = false;
        // With no child views the result stays false, so an empty list never blocks its parent.
        if (listView != null && listView.getChildCount() > 0) {
            boolean topEdge = false;
            if (listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() == 0) {
                topEdge = false;
            } else {
                topEdge = true;
            }

            boolean bottomEdge = false;
            if (topEdge) {
                if (getLastVisiblePosition() == listView.getChildCount()) {
                    bottomEdge = true;
                }
            }
            if (topEdge || bottomEdge) {
                result = true;
            }
        }
        return result;
    }
}
