/*
 * Binds ScannerCompareActivity's view fields to views found by id in the given source, and wires
 * three of those views to the activity's single onClick handler. inject needs the layout already
 * in place because every lookup is required, and reset undoes only the field assignments.
 */
package com.veldatia.food;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.view.FoodItemView;
import com.veldatia.food.view.FoodPopView;
import com.veldatia.food.view.ScanRotateView;
import com.veldatia.food.view.ScanTipTextView;

public class ScannerCompareActivity$$ViewInjector {
  /**
   * A missing id fails here instead of leaving a null field. The string argument only names the
   * field or method to report in that failure. The target is final because the anonymous listeners
   * below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.ScannerCompareActivity target, Object source) {
    target.flScanner = (android.widget.FrameLayout) finder.findRequiredView(source, R.id.fl_scanner, "field 'flScanner'");
    target.rlScan = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.dcp_view, "field 'rlScan'");
    target.foodPopView = (FoodPopView) finder.findRequiredView(source, R.id.food_pop_view, "field 'foodPopView'");
    target.civAnimateIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_animate_icon, "field 'civAnimateIcon'");
    target.firstFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_one, "field 'firstFoodItem'");
    target.secondFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_two, "field 'secondFoodItem'");
    target.thirdFoodItem = (FoodItemView) finder.findRequiredView(source, R.id.ll_food_item_three, "field 'thirdFoodItem'");
    View view;
    // bt_compare is both stored in a field and given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.bt_compare, "field 'btCompare' and method 'onClick'");
    target.btCompare = (android.widget.Button) view;
    // DebouncingOnClickListener delivers clicks through doClick and can drop a rapid repeat tap
    // before it reaches target.onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.srvRotateView = (ScanRotateView) finder.findRequiredView(source, R.id.scv_rotate_view, "field 'srvRotateView'");
    target.tvFirstTip = (ScanTipTextView) finder.findRequiredView(source, R.id.tv_first_tip, "field 'tvFirstTip'");
    target.tvSecondTip = (ScanTipTextView) finder.findRequiredView(source, R.id.tv_second_tip, "field 'tvSecondTip'");
    // ll_back and tv_album have no field. They are looked up only to attach the shared onClick,
    // which tells the views apart by id.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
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
   * Sets every field assigned in inject back to null. The click listeners attached in inject are
   * not removed here.
   */
  public static void reset(com.veldatia.food.ScannerCompareActivity target) {
    target.flScanner = null;
    target.rlScan = null;
    target.foodPopView = null;
    target.civAnimateIcon = null;
    target.firstFoodItem = null;
    target.secondFoodItem = null;
    target.thirdFoodItem = null;
    target.btCompare = null;
    target.srvRotateView = null;
    target.tvFirstTip = null;
    target.tvSecondTip = null;
  }
}
