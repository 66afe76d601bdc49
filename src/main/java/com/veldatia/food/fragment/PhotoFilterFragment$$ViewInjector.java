/*
 * Fills and clears PhotoFilterFragment's recyclerView. inject casts the view returned for
 * R.id.rv_main and stores it, and reset sets the field back to null.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoFilterFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoFilterFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.recyclerView = (RecyclerView) view;
    }

    public static void reset(PhotoFilterFragment target) {
        target.recyclerView = null;
    }
}
