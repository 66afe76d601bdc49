/*
 * Gives BaseToolBarActivity the same swipe-back wiring as SwipeBackActivity. It also exposes the
 * helper's SwipeBackLayout, so subclasses can turn the gesture on or off.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.view.View;

import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackActivityHelper;
import com.veldatia.food.widgets.swipeback.SwipeBackLayout;

public class SwipeBackCompatActivity extends BaseToolBarActivity {

    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Before onCreate creates the helper, a missed lookup returns null without asking the
        // helper.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

    /**
     * Reads through the helper, so this and setSwipeBackEnabled may only be called after onCreate
     * has run.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

}
