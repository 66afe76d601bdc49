/*
 * Binds FoodFavoriteFragment's list view and empty-state layout by resource id in inject; reset
 * sets both fields back to null once the view is released.
 */
package com.veldatia.food.fragment;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodFavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FoodFavoriteFragment target, Object source) {
    target.listView = (com.veldatia.food.view.BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.emptyLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
  }

  public static void reset(com.veldatia.food.fragment.FoodFavoriteFragment target) {
    target.listView = null;
    target.emptyLayout = null;
  }
}
