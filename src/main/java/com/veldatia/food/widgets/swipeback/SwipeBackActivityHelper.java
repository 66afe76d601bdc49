package com.veldatia.food.widgets.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity the swipe-back gesture: onActivityCreate makes the SwipeBackLayout, and
 * onPostCreate, once the content view exists, puts the content into it.
 */
public class SwipeBackActivityHelper {

    private Activity        activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity();
    }

    public View findViewById(int id) {
        return swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
