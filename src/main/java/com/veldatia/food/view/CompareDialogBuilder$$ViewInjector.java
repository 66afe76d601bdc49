/*
 * Binds the seven views of CompareDialogBuilder's layout into its fields by resource id, and
 * clears them again. inject uses ButterKnife's Finder to look up each id in source and cast the
 * view to the field's type. Each string names the field for the error ButterKnife raises when a
 * required view is missing. reset sets all seven fields back to null.
 */
package com.veldatia.food.view;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class CompareDialogBuilder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.CompareDialogBuilder target, Object source) {
    target.ivCancel = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
    target.civFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
    target.tvFoodName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodReason = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_reason, "field 'tvFoodReason'");
    target.btFeedback = (android.widget.Button) finder.findRequiredView(source, R.id.bt_feedback, "field 'btFeedback'");
    target.btKnow = (android.widget.Button) finder.findRequiredView(source, R.id.bt_know, "field 'btKnow'");
    target.rlBg = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
  }

  public static void reset(com.veldatia.food.view.CompareDialogBuilder target) {
    target.ivCancel = null;
    target.civFoodIcon = null;
    target.tvFoodName = null;
    target.tvFoodReason = null;
    target.btFeedback = null;
    target.btKnow = null;
    target.rlBg = null;
  }
}
