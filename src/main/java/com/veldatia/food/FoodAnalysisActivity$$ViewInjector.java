/*
 * Binds the views of a FoodAnalysisActivity to its package-visible fields by resource id, and
 * routes clicks on the search, analysis and scan views to the activity's onClick. The activity
 * calls inject after setContentView, so every looked-up id must exist in that layout.
 * findRequiredView fails with a message naming the field or method when a view is missing. reset
 * is the counterpart: it clears only the field references and leaves the listeners attached to the
 * views.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.DietPopView;

public class FoodAnalysisActivity$$ViewInjector {
    /**
     * Each cast assumes the layout declares that id with the matching view type. The same finder
     * and source serve every lookup, so one call binds all eleven fields and three listeners.
     */
    public static void inject(ButterKnife.Finder finder, final FoodAnalysisActivity target, Object source) {
        target.llRecord = (LinearLayout) finder.findRequiredView(source, R.id.ll_record,
                "field 'llRecord'");
        target.ll_card_breakfast = (LinearLayout) finder.findRequiredView(source, R.id.ll_card_breakfast,
                "field 'll_card_breakfast'");
        target.ll_card_snacks_breakfast = (LinearLayout) finder.findRequiredView(source,
                R.id.ll_card_snacks_breakfast, "field 'll_card_snacks_breakfast'");
        target.ll_card_lunch = (LinearLayout) finder.findRequiredView(source, R.id.ll_card_lunch,
                "field 'll_card_lunch'");
        target.ll_card_snacks_lunch = (LinearLayout) finder.findRequiredView(source, R.id.ll_card_snacks_lunch,
                "field 'll_card_snacks_lunch'");
        target.ll_card_dinner = (LinearLayout) finder.findRequiredView(source, R.id.ll_card_dinner,
                "field 'll_card_dinner'");
        target.ll_card_snacks_dinner = (LinearLayout) finder.findRequiredView(source,
                R.id.ll_card_snacks_dinner, "field 'll_card_snacks_dinner'");
        target.llAnalysis = (LinearLayout) finder.findRequiredView(source, R.id.ll_analysis,
                "field 'llAnalysis'");
        target.llNone = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.dietPopView = (DietPopView) finder.findRequiredView(source, R.id.diet_pop_view,
                "field 'dietPopView'");
        target.tvDayCalory = (TextView) finder.findRequiredView(source, R.id.tv_day_calory,
                "field 'tvDayCalory'");
        // All three clickable views share one onClick, which tells them apart by view id.
        // DebouncingOnClickListener drops a click that arrives right after another, before the
        // activity's own double-click check runs.
        finder.findRequiredView(source, R.id.tv_search, "method 'onClick'").setOnClickListener(new
                        DebouncingOnClickListener() {
                            @Override
                            public void doClick(View view) {
                                target.onClick(view);
                            }
                        });
        finder.findRequiredView(source, R.id.btn_analysis, "method 'onClick'").setOnClickListener(new
                        DebouncingOnClickListener() {
                            @Override
                            public void doClick(View view) {
                                target.onClick(view);
                            }
                        });
        finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'").setOnClickListener(new
                DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Drops the activity's references to the bound views. Click listeners set in inject stay on
     * the views, and the views still point back to target.
     */
    public static void reset(FoodAnalysisActivity target) {
        target.llRecord = null;
        target.ll_card_breakfast = null;
        target.ll_card_snacks_breakfast = null;
        target.ll_card_lunch = null;
        target.ll_card_snacks_lunch = null;
        target.ll_card_dinner = null;
        target.ll_card_snacks_dinner = null;
        target.llAnalysis = null;
        target.llNone = null;
        target.dietPopView = null;
        target.tvDayCalory = null;
    }
}
