/*
 * Binds PhotoListActivity's list and empty-state views from the rv_main and ll_none ids into its
 * listView and emptyView fields, failing if either is absent. reset sets both fields back to null.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class PhotoListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.listView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        target.emptyView = (LinearLayout) view;
    }

    public static void reset(PhotoListActivity target) {
        target.listView = null;
        target.emptyView = null;
    }
}
