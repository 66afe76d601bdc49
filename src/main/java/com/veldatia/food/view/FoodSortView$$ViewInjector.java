/*
 * Binds FoodSortView's list field to the GridView with id list and bottomShadow to the view with
 * id bottom_shadow, looked up in source; reset sets both back to null.
 */
package com.veldatia.food.view;

import android.widget.GridView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodSortView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodSortView target, Object source) {
    target.list = (GridView) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.bottomShadow = finder.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
  }

  public static void reset(FoodSortView target) {
    target.list = null;
    target.bottomShadow = null;
  }
}
