/*
 * Binds the feed detail screen's views to its activity. inject stores seven required views on the
 * activity's fields. It also attaches debounced click listeners to the goods, share and collect
 * containers, and all three call the activity's onClick. The goods container is both stored and
 * clickable, so one lookup serves both purposes. The activity must call inject before it touches
 * webView, scrollView or bottomView, because they stay null until then; reset nulls the same seven
 * fields and leaves the listeners in place.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;

public class FeedDetailActivity$$ViewInjector {
  /**
   * Any of the ids missing from the inflated layout makes findRequiredView throw, so the activity
   * never sees a partly bound screen.
   */
  public static void inject(ButterKnife.Finder finder, final FeedDetailActivity target, Object source) {
    target.webView = (FeedDetailWebView) finder.findRequiredView(source, R.id.wv_content, "field 'webView'");
    View view;
    // The description names both uses of this view, so an error for a missing id reports the field
    // and the click binding together.
    view = finder.findRequiredView(source, R.id.rl_goods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = (RelativeLayout) view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'mProgressBar'");
    target.ivCollect = (ImageView) finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.tvCollect = (TextView) finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
    target.bottomView = (FeedBottomView) finder.findRequiredView(source, R.id.fbv_view, "field 'fbvView'");
    target.scrollView = (MultipleScrollView) finder.findRequiredView(source, R.id.msv_view, "field 'mScrollView'");
    // The share and collect containers are not kept as fields; only their click listeners are set.
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_collect, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears exactly the fields that inject assigned, in the same order.
   */
  public static void reset(FeedDetailActivity target) {
    target.webView = null;
    target.rlGoods = null;
    target.progressBar = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.bottomView = null;
    target.scrollView = null;
  }
}
