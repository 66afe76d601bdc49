/*
 * Wires FoodSortListActivity's package-visible view fields to its layout: inject stores the object
 * finder.findRequiredView returns for each resource id into the matching field, and reset sets every field back
 * to null. The rl_ingredient view also gets a listener, so a tap reaches the activity's onClick.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FoodSortView;

public class FoodSortListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.FoodSortListActivity target, Object source) {
    target.tvIngredient = (TextView) finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
    target.indicator = (ImageView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    View view;
    view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
    target.rlIngredient = (RelativeLayout) view;
    // The overridden a forwards the tapped view to onClick, whose switch acts only on
    // rl_ingredient.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    target.sortBtn = (ToggleButton) finder.findRequiredView(source, R.id.tb_food_sort, "field 'sortBtn'");
    target.rlTop = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.lvFoodList = (ListView) finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
    target.foodSortView = (FoodSortView) finder.findRequiredView(source, R.id.food_sort_view, "field 'foodSortView'");
  }

  public static void reset(com.veldatia.food.FoodSortListActivity target) {
    target.tvIngredient = null;
    target.indicator = null;
    target.rlIngredient = null;
    target.sortBtn = null;
    target.rlTop = null;
    target.lvFoodList = null;
    target.foodSortView = null;
  }
}
