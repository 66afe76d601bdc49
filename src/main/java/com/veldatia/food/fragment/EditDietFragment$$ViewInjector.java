/*
 * Binds EditDietFragment's view fields from an inflated layout and routes clicks on the cancel,
 * commit and delete views to the fragment's onClick, which switches on the clicked view's id.
 * inject must run after the layout exists and before the fragment touches a bound field, and reset
 * clears the fields again when the view goes away.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class EditDietFragment$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source and fails with the quoted description if the
   * layout lacks it, so a missing id shows up at bind time rather than as a later null.
   */
  public static void inject(ButterKnife.Finder finder, final EditDietFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.txt_calory, "field 'txt_calory'");
    target.caloryView = (TextView) view;
    view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
    target.keyboard = (DietKeyboard) view;
    view = finder.findRequiredView(source, R.id.diet_tab_layout, "field 'dietTabLayout'");
    target.tabLayout = (BooheeTabLayout) view;
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.onClick(clickedView);
          }
        });
    view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.onClick(clickedView);
          }
        });
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onClick'");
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
   * Only the five fields are nulled; the click listeners stay on the views.
   */
  public static void reset(EditDietFragment target) {
    target.titleView = null;
    target.nameView = null;
    target.caloryView = null;
    target.keyboard = null;
    target.tabLayout = null;
  }
}
