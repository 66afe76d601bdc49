/*
 * Binds the search history container, the history block and the empty-state view into the
 * fragment. Clicks on the clear-history row go to the fragment's no-argument onClick. Every lookup
 * is required, so each id must exist in the layout. reset nulls the three view fields again and
 * leaves the click listener on its view.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class DietHistoryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DietHistoryFragment target, Object source) {
        target.llHistoryContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_history_content, "field 'll_history_content'");
        target.llHistory = (LinearLayout) finder.findRequiredView(source, R.id.ll_history, "field 'll_history'");
        target.llNone = (LinearLayout) finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
        finder.findRequiredView(source, R.id.rl_history_clear, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    public static void reset(DietHistoryFragment target) {
        target.llHistoryContent = null;
        target.llHistory = null;
        target.llNone = null;
    }
}
