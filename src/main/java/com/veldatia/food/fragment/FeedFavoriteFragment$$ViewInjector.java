/*
 * Binds FeedFavoriteFragment's list and empty-state views by id, failing with the quoted field
 * description if either is missing; reset nulls both fields.
 */
package com.veldatia.food.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class FeedFavoriteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FeedFavoriteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    target.listView = (BooheeListView) view;
    view = finder.findRequiredView(source, R.id.ll_none, "field 'llNone'");
    target.emptyView = (LinearLayout) view;
  }

  public static void reset(FeedFavoriteFragment target) {
    target.listView = null;
    target.emptyView = null;
  }
}
