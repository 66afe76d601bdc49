/*
 * Binds DietSearchActivity's view fields by id and routes clicks on the clear button, search tip
 * and back button to its onClick; reset nulls the same fields.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;

public class DietSearchActivity$$ViewInjector {
  /**
   * findRequiredView throws if the id is missing from the layout, and the quoted text is used in
   * that error. The debouncing listener drops a click that comes right after another.
   */
  public static void inject(ButterKnife.Finder finder, final DietSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.searchInput = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClick'");
    target.clearButton = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lv_result'");
    target.resultList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tv_null'");
    target.nullTip = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_tip, "field 'tv_search_tip' and method 'onClick'");
    target.searchTip = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_result, "field 'll_result'");
    target.resultLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTab'");
    target.slidingTabs = (com.veldatia.food.view.NormalPagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
    // The back button gets only a click binding and no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the fields only; listeners already set on the views stay.
   */
  public static void reset(DietSearchActivity target) {
    target.searchInput = null;
    target.clearButton = null;
    target.resultList = null;
    target.nullTip = null;
    target.searchTip = null;
    target.resultLayout = null;
    target.slidingTabs = null;
    target.viewPager = null;
  }
}
