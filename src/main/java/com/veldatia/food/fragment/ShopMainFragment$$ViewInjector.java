/*
 * Binds ShopMainFragment's list, refresh layout and right icon by id, and sends clicks on both
 * toolbar icons to its onClick, which tells them apart by id. reset clears the three fields.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class ShopMainFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShopMainFragment target, Object source) {
        // The list comes from lv_orders and the refresh layout from srl_refresh; the quoted names
        // only label the error raised when a required view is missing.
        target.listView = (BooheeListView) finder.findRequiredView(source, R.id.lv_orders, "field 'mListView'");
        target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        View view;
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
        target.rightIcon = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The left icon is looked up only for its click listener and is kept in no field, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public static void reset(ShopMainFragment target) {
        target.listView = null;
        target.refreshLayout = null;
        target.rightIcon = null;
    }
}
