/*
 * Binds FeedListFragment's recycler view, swipe-refresh layout and no-network layout from an
 * inflated view by resource id, and routes taps on the no-network layout to the fragment's
 * onClick. inject needs the layout already inflated, and reset clears the same three fields when
 * the view is released.
 */
package com.veldatia.food.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;

public class FeedListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.fragment.FeedListFragment target, Object source) {
    target.recyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    View view = finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
    target.noNetworkLayout = (android.widget.RelativeLayout) view;
    // The debouncing listener filters rapid repeat taps before forwarding one to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.veldatia.food.fragment.FeedListFragment target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noNetworkLayout = null;
  }
}
