/*
 * Binds FoodItemView's package-private fields to the views in its inflated layout and routes
 * trash-icon clicks to its onClick; reset nulls every bound field. Each lookup is required,
 * failing with the quoted description if its id is absent from the layout.
 */
package com.veldatia.food.view;

import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class FoodItemView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.veldatia.food.view.FoodItemView target, Object source) {
		target.ivFoodIcon = (de.hdodenhof.circleimageview.CircleImageView) finder.findRequiredView(source, R.id.iv_food_icon, "field 'ivFoodIcon'");
		target.tvFoodName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
		target.tvFoodCalory = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_calory, "field 'tvFoodCalory'");
		// One lookup serves both the ivTrash field and its click listener.
		View view = finder.findRequiredView(source, R.id.iv_trash, "field 'ivTrash' and method 'onClick'");
		target.ivTrash = (android.widget.ImageView) view;
		// Clicks pass through ButterKnife's debouncing listener before reaching target.onClick.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClick(v);
			}
		});
		target.tvFoodUnit = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_food_unit, "field 'tvFoodUint'");
	}

	public static void reset(com.veldatia.food.view.FoodItemView target) {
		target.ivFoodIcon = null;
		target.tvFoodName = null;
		target.tvFoodCalory = null;
		target.ivTrash = null;
		target.tvFoodUnit = null;
	}
}
