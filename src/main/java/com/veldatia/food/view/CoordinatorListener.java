/*
 * Contract a scrolling child uses to hand drags to a parent that moves, reports an ongoing drag,
 * and settles on release.
 */
package com.veldatia.food.view;

public interface CoordinatorListener {
    public void settle();

    public boolean handleScroll(int x, int y, int lastTouchY, int offset, boolean atTop);

    public boolean isScrolling();
}
