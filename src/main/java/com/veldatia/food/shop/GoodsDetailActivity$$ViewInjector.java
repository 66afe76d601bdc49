/*
 * Binds GoodsDetailActivity's view fields to the views of its inflated layout and routes eight
 * clickable views to the activity's single onClick(View) handler. inject looks up each id through
 * the ButterKnife Finder against source, casts the result to the field's declared type and assigns
 * it. A view that is both a field and a click target is found once, stored, then given a listener.
 * reset undoes only the field assignments by nulling them. inject must run after the layout
 * exists, since every lookup is required and a missing id aborts the binding.
 */
package com.veldatia.food.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.GoodsDetailScrollView;
import com.veldatia.food.view.MultipleScrollView;
import com.viewpagerindicator.LinePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class GoodsDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an exception carrying the quoted description if the id
   * is absent from source, so one missing view stops injection partway: fields bound earlier are
   * set and later ones stay null. A cast fails with ClassCastException if the layout uses a
   * different view class for that id.
   */
  public static void inject(ButterKnife.Finder finder, final GoodsDetailActivity target, Object source) {
    target.tvCartPlus = (TextView) finder.findRequiredView(source, R.id.tv_cart_plus, "field 'tv_cart_plus'");
    // Scratch variable for views that need both a field and a listener, so the same instance gets
    // the cast assignment and the click handler.
    View view;
    view = finder.findRequiredView(source, R.id.btn_cart, "field 'btn_cart' and method 'onClick'");
    target.btnCart = (ImageButton) view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, which hands
    // the clicked view to target.onClick; the activity then switches on the view id to pick the
    // action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.llBottom = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.tvNoSale = (TextView) finder.findRequiredView(source, R.id.tv_no_sale, "field 'tv_no_sale'");
    // The quoted descriptions differ from some field names, such as mWebView here; they only label
    // the error message and do not affect which field is assigned.
    target.webView = (FeedDetailWebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.viewBuy = (LinearLayout) finder.findRequiredView(source, R.id.view_buy, "field 'viewBuy'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.indicator = (LinePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvPrice = (TextView) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.scrollView = (MultipleScrollView) finder.findRequiredView(source, R.id.msv_view, "field 'mScrollView'");
    target.goodsScrollView = (GoodsDetailScrollView) finder.findRequiredView(source, R.id.fbv_view, "field 'fbvView'");
    target.tvDesc = (TextView) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvPostage = (TextView) finder.findRequiredView(source, R.id.tv_postage, "field 'tvPostage'");
    target.llMore = (LinearLayout) finder.findRequiredView(source, R.id.ll_more, "field 'llMore'");
    target.llTag = (LinearLayout) finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
    target.tvFoodCalory = (TextView) finder.findRequiredView(source, R.id.tv_food_calory, "field 'tvFoodCalory'");
    view = finder.findRequiredView(source, R.id.cv_nutrition, "field 'cvNutrition' and method 'onClick'");
    target.cvNutrition = (CardView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.civUserAvatar = (CircleImageView) finder.findRequiredView(source, R.id.civ_user_avatar, "field 'civUserAvatar'");
    target.tvUserName = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserComment = (TextView) finder.findRequiredView(source, R.id.tv_user_comment, "field 'tvUserComment'");
    target.tvCommentTitle = (TextView) finder.findRequiredView(source, R.id.tv_comment_title, "field 'tvCommentTitle'");
    view = finder.findRequiredView(source, R.id.cv_comment, "field 'cvComment' and method 'onClick'");
    target.cvComment = (CardView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.tvNewsTitle = (TextView) finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'");
    view = finder.findRequiredView(source, R.id.cv_article, "field 'cvArticle' and method 'onClick'");
    target.cvArticle = (CardView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The next four buttons have no field on the activity; they are looked up only to attach the
    // shared click handler, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_addcart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_buynow, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_buy_now, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the 25 fields inject assigned, in the same order; the listeners set on the views
   * themselves are left in place.
   */
  public static void reset(GoodsDetailActivity target) {
    target.tvCartPlus = null;
    target.btnCart = null;
    target.llBottom = null;
    target.tvNoSale = null;
    target.webView = null;
    target.viewBuy = null;
    target.viewPager = null;
    target.indicator = null;
    target.tvName = null;
    target.tvPrice = null;
    target.scrollView = null;
    target.goodsScrollView = null;
    target.tvDesc = null;
    target.tvPostage = null;
    target.llMore = null;
    target.llTag = null;
    target.tvFoodCalory = null;
    target.cvNutrition = null;
    target.civUserAvatar = null;
    target.tvUserName = null;
    target.tvUserComment = null;
    target.tvCommentTitle = null;
    target.cvComment = null;
    target.tvNewsTitle = null;
    target.cvArticle = null;
  }
}
