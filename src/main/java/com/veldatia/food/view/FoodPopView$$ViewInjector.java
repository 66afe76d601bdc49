/*
 * Binds FoodPopView's package-private fields to the views of its inflated layout, including the
 * dash ring, the spinning view and the tag container; reset sets each field back to null. Each
 * lookup is required and fails with the quoted description when its id is missing from the layout.
 */
package com.veldatia.food.view;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodPopView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.FoodPopView target, Object source) {
		target.civBg = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_bg, "field 'civBg'");
		target.civFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.civ_food_icon, "field 'civFoodIcon'");
		target.cdvDash = (com.veldatia.food.view.CircleDashView) finder.findRequiredView(source, R.id.cdv_dash, "field 'cdvDash'");
		target.csvSpinView = (com.veldatia.food.view.CircleSpinView) finder.findRequiredView(source, R.id.csv_view, "field 'csvSpinView'");
		target.rlTagLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_tags, "field 'rlTagLayout'");
	}

	public static void reset(com.veldatia.food.view.FoodPopView target) {
		target.civBg = null;
		target.civFoodIcon = null;
		target.cdvDash = null;
		target.csvSpinView = null;
		target.rlTagLayout = null;
	}
}
