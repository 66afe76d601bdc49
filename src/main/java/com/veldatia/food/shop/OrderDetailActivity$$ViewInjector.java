/*
 * Binds OrderDetailActivity's list, total price text and cancel and pay buttons from the given
 * source, and routes both button clicks to onButtonClick. reset clears the same four fields.
 */
package com.veldatia.food.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class OrderDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
        // findRequiredView fails with the quoted description when an id is missing, so the layout
        // must contain all four views.
        target.listView = (ListView) finder.findRequiredView(source, R.id.lv, "field 'mLv'");
        target.totalPriceText = (TextView) finder.findRequiredView(source, R.id.tv_price_all, "field " +
                "'mTvPriceAll'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'OnClick'");
        target.cancelButton = (Button) view;
        // Debouncing drops rapid repeat taps; createHeaderView may later replace this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'OnClick'");
        target.payButton = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    public static void reset(OrderDetailActivity target) {
        target.listView = null;
        target.totalPriceText = null;
        target.cancelButton = null;
        target.payButton = null;
    }
}
