/*
 * Binds the uploaded-foods list and its empty-state view into the fragment, and reset nulls both;
 * each lookup is required, so both ids must be in the layout.
 */
package com.veldatia.food.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class DietUploadFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DietUploadFragment target, Object source) {
        target.listView = (BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
        target.emptyView = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    }

    public static void reset(DietUploadFragment target) {
        target.listView = null;
        target.emptyView = null;
    }
}
