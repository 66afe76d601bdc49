/*
 * Stores the required food link list view on FeedListActivity during inject and clears that
 * reference in reset.
 */
package com.veldatia.food;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

public class FeedListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FeedListActivity target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.rv_feed_list, "field 'rvList'");
  }

  public static void reset(FeedListActivity target) {
    target.recyclerView = null;
  }
}
