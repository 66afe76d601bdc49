/*
 * Adds swipe-back to a BaseActivity by delegating to a SwipeBackActivityHelper that is created in
 * onCreate and notified in onPostCreate. View lookups the window cannot resolve fall through to
 * the helper.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.view.View;

import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackActivityHelper;

public class SwipeBackActivity extends BaseActivity {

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
        // The helper is null until onCreate assigns it, so earlier lookups return the plain
        // result, even when that result is null.
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }
}
