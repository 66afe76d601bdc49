/*
 * Hosts a single NewToolsFragment in a swipe-back screen: onCreate sets the layout and then shows
 * the fragment in fragment_container, and the static launch method starts the screen from any
 * Context.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldatia.food.fragment.NewToolsFragment;

public class FoodCategoryActivity extends SwipeBackActivity {

    private NewToolsFragment toolsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);
        showToolsFragment();
    }

    /**
     * Adds the fragment only if it is not yet added and shows it only if hidden, so a repeat call
     * never adds a second copy; commitAllowingStateLoss commits even after state is saved, and any
     * exception is only printed.
     */
    private void showToolsFragment() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (toolsFragment == null) {
                // A recreated screen takes back the fragment its manager restored.
                toolsFragment = (NewToolsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
            if (toolsFragment == null) {
                toolsFragment = NewToolsFragment.newInstance();
            }
            if (!toolsFragment.isAdded()) {
                ft.add(R.id.fragment_container, toolsFragment);
            }
            if (toolsFragment.isHidden()) {
                ft.show(toolsFragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FoodCategoryActivity.class));
    }
}
