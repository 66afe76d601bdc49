/*
 * Binds the add-diet dialog's views from its inflated layout into the fragment's fields. It also
 * sends clicks on the cancel, commit and estimate views to the fragment's single onClick, which
 * tells them apart by view id. Each lookup is required, so inject fails if an id is absent and
 * must run after the layout exists. reset nulls the six view fields again so the fragment keeps no
 * views once its view is destroyed.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddDietFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddDietFragment target, Object source) {
        target.txtTitle = (TextView) finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.civDietImage = (CircleImageView) finder.findRequiredView(source, R.id.civ_diet_image, "field 'civDietImage'");
        target.tvDietName = (TextView) finder.findRequiredView(source, R.id.tv_diet_name, "field 'tvDietName'");
        target.dietTabLayout = (BooheeTabLayout) finder.findRequiredView(source, R.id.diet_tab_layout, "field 'dietTabLayout'");
        target.dietKeyboard = (DietKeyboard) finder.findRequiredView(source, R.id.diet_keyboard, "field 'dietKeyboard'");
        target.llContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        // Debouncing listeners drop a tap that arrives before the main thread has re-enabled
        // clicks after the previous one, so a quick double tap on commit reaches onClick once.
        finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.tv_estimate, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the six view fields are cleared; the click listeners set in inject stay on their views.
     */
    public static void reset(AddDietFragment target) {
        target.txtTitle = null;
        target.civDietImage = null;
        target.tvDietName = null;
        target.dietTabLayout = null;
        target.dietKeyboard = null;
        target.llContent = null;
    }
}
