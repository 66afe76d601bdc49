/*
 * Wires FoodCommentActivity's views: inject assigns commentList, commentEdit and noMessageLayout
 * on the target from the source and routes btn_comment clicks through a DebouncingOnClickListener
 * to target.onClick, and reset sets the same three fields back to null.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FoodCommentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FoodCommentActivity target, Object source) {
        target.commentList = (RecyclerView) finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
        target.commentEdit = (EditText) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.noMessageLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_no_message, "field 'rlNoMessage'");
        // target is final so the anonymous listener can capture it; the debouncing wrapper drops
        // rapid repeat clicks before they reach onClick.
        finder.findRequiredView(source, R.id.btn_comment, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    public static void reset(FoodCommentActivity target) {
        target.commentList = null;
        target.commentEdit = null;
        target.noMessageLayout = null;
    }
}
