/*
 * Binds EditPhotoMessageActivity's caption box, tab strip and pager by id, throwing if one is
 * missing from the layout; reset nulls them again.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;

public class EditPhotoMessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditPhotoMessageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.descEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.slidingTabs = (com.veldatia.food.view.NormalPagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(EditPhotoMessageActivity target) {
    target.descEdit = null;
    target.slidingTabs = null;
    target.viewPager = null;
  }
}
