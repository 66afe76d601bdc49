/*
 * Connects MainFragment's layout to its fields and its click handler. inject fills recyclerView,
 * refreshLayout and noNetworkLayout. It also puts a debouncing listener on the no-network layout,
 * the search text and the scan icon, each forwarding to target.onClick, which tells them apart by
 * view id. reset clears only the three fields; the listeners stay on the views.
 */
package com.veldatia.food.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

/**
 * Binds MainFragment's views by id and sends their clicks to target.onClick; finder.findRequiredView is called
 * for each id in turn.
 */
public class MainFragment$$ViewInjector {
    /**
     * Each description string names the field or method being bound and is what the finder reports
     * when that required view is missing from source.
     */
    public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
        target.refreshLayout = (SwipeRefreshLayout) view;
        // This view gets both a field and a listener, so its description names both.
        view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
        target.noNetworkLayout = (RelativeLayout) view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Search and scan are only clickable; no field keeps them.
        view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reached through ButterKnife.reset in MainFragment.onDestroyView; nulling the fields drops
     * the references into the destroyed view tree.
     */
    public static void reset(MainFragment target) {
        target.recyclerView = null;
        target.refreshLayout = null;
        target.noNetworkLayout = null;
    }
}
