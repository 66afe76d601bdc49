/*
 * Wires FoodCompareActivity's seven view fields from the source. The four image views (both icons
 * and both delete buttons) each get a DebouncingOnClickListener that forwards to the single
 * target.onClick, which tells them apart by view id. The two name labels and compareContent are
 * only assigned, and reset sets all seven fields back to null.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCompareActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FoodCompareActivity target, Object source) {
        // view is reused for each widget that needs both a field and a click listener, so the same
        // lookup result is cast into the field and given its listener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_left_icon, "field 'ivLeftIcon' and method 'onClick'");
        target.leftIcon = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Name labels only hold text, so they get no listener.
        target.leftName = (TextView) finder.findRequiredView(source, R.id.tv_left_name, "field 'tvLeftName'");
        view = finder.findRequiredView(source, R.id.iv_left_delete, "field 'ivLeftDelete' and method 'onClick'");
        target.leftDelete = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_right_icon, "field 'ivRightIcon' and method 'onClick'");
        target.rightIcon = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rightName = (TextView) finder.findRequiredView(source, R.id.tv_right_name, "field 'tvRightName'");
        view = finder.findRequiredView(source, R.id.iv_right_delete, "field 'ivRightDelete' and method 'onClick'");
        target.rightDelete = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // compareContent is the container that renderCompareList fills with nutrient rows.
        target.compareContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_compare_content, "field 'llCompareContent'");
    }

    public static void reset(FoodCompareActivity target) {
        // Clears exactly the fields inject set; the click listeners stay attached to the views.
        target.leftIcon = null;
        target.leftName = null;
        target.leftDelete = null;
        target.rightIcon = null;
        target.rightName = null;
        target.rightDelete = null;
        target.compareContent = null;
    }
}
