/*
 * Lets a caller ask whether a scrolling child can still scroll up or down.
 */
package com.veldatia.food.view;

public interface ChildScrollListener {
    boolean canScrollUp();

    boolean canScrollDown();
}
