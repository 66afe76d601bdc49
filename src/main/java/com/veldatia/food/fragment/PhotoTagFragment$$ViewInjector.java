/*
 * Wires PhotoTagFragment to its layout. The views returned for R.id.cb_select, R.id.rv_tags,
 * R.id.tv_no_tags and R.id.ll_tag are each cast and stored in selectCheckBox, tagRecyclerView,
 * noTagsView and tagLayout. The quoted string passed with each id is only a label. reset sets all
 * four fields back to null so the destroyed view hierarchy is not kept.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.R;

public class PhotoTagFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoTagFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.selectCheckBox = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.rv_tags, "field 'rvMain'");
        target.tagRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_no_tags, "field 'tvNoTags'");
        target.noTagsView = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
        target.tagLayout = (LinearLayout) view;
    }

    public static void reset(PhotoTagFragment target) {
        target.selectCheckBox = null;
        target.tagRecyclerView = null;
        target.noTagsView = null;
        target.tagLayout = null;
    }
}
