/*
 * Stores the object finder.findRequiredView returns for view_tabs into HomeActivity.viewTabs on inject, and sets
 * that field back to null on reset.
 */
package com.veldatia.food;

import android.support.design.widget.TabLayout;

import butterknife.ButterKnife;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.HomeActivity target, Object source) {
    target.viewTabs = (TabLayout) finder.findRequiredView(source, R.id.view_tabs, "field 'viewTabs'");
  }

  public static void reset(com.veldatia.food.HomeActivity target) {
    target.viewTabs = null;
  }
}
