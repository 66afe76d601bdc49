/*
 * Binds FeedFragment's tab strip and view pager and sends clicks on the search and scan views to
 * the fragment's onClick, which dispatches on view id. Each lookup fails with the quoted
 * description if the id is missing from source.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;

public class FeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    target.tabStrip = (NormalPagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.onClick(clickedView);
          }
        });
    view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.onClick(clickedView);
          }
        });
  }

  /**
   * Clears only the two fields; the listeners stay on the views.
   */
  public static void reset(FeedFragment target) {
    target.tabStrip = null;
    target.viewPager = null;
  }
}
