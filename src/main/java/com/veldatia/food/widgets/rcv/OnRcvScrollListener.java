package com.veldatia.food.widgets.rcv;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a vertical RecyclerView: tells the direction of each scroll step, the step
 * and the distance scrolled so far, and calls onBottom when scrolling stops at the end of the
 * list.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    private int totalDy;

    /**
     * The finger moves up: the list moves on towards its end.
     */
    public abstract void onScrollUp();

    /**
     * The finger moves down: the list moves back towards its start.
     */
    public abstract void onScrollDown();

    public abstract void onBottom();

    /**
     * distanceY is this step, totalDy the sum of all steps since the listener was added.
     */
    public abstract void onScrolled(int distanceY, int totalDy);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        totalDy += dy;
        if (dy > 0) {
            onScrollUp();
        } else if (dy < 0) {
            onScrollDown();
        }
        onScrolled(dy, totalDy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }
}
