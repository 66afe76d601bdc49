/*
 * Looks up each of SearchFoodFragment's view fields by id in the inflated view and sends the
 * ingredient row's clicks to the fragment's onClick; reset drops every reference. The fragment
 * reaches these methods through ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.FoodSortView;

public class SearchFoodFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchFoodFragment target, Object source) {
        // Every lookup is required, and the quoted text names the field in the error raised when
        // the id is missing from the layout.
        target.rvTag = (RecyclerView) finder.findRequiredView(source, R.id.rv_tag, "field 'rvTag'");
        target.tvIngredient = (TextView) finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
        target.indicator = (ImageView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        View view;
        view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
        target.rlIngredient = (RelativeLayout) view;
        // The debouncing listener ignores a click that follows too closely on the previous one, so
        // a double tap does not toggle the sort picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sortBtn = (ToggleButton) finder.findRequiredView(source, R.id.tb_food_sort, "field 'sortBtn'");
        target.rlTop = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.lvFoodList = (ListView) finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
        target.foodSortView = (FoodSortView) finder.findRequiredView(source, R.id.food_sort_view, "field 'foodSortView'");
        target.tvNull = (TextView) finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
        // The recommend checkbox is bound to the id cb_select.
        target.cbRecommend = (CheckBox) finder.findRequiredView(source, R.id.cb_select, "field 'cbRecommend'");
    }

    /**
     * The fields hold views only between inject and reset.
     */
    public static void reset(SearchFoodFragment target) {
        target.rvTag = null;
        target.tvIngredient = null;
        target.indicator = null;
        target.rlIngredient = null;
        target.sortBtn = null;
        target.rlTop = null;
        target.lvFoodList = null;
        target.foodSortView = null;
        target.tvNull = null;
        target.cbRecommend = null;
    }
}
