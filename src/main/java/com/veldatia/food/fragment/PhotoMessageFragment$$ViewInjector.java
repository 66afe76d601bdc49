/*
 * Wires PhotoMessageFragment to its layout. The view returned for R.id.rv_main is cast and stored
 * in recyclerView. Clicks on R.id.bt_change call onClick through ButterKnife's debouncing
 * listener, which ignores clicks that come in quick succession. reset clears only recyclerView.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class PhotoMessageFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhotoMessageFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.bt_change, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick();
            }
        });
    }

    public static void reset(PhotoMessageFragment target) {
        target.recyclerView = null;
    }
}
