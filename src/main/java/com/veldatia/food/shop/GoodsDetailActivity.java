/*
 * Shows one shop item: an image pager with title, price and postage, a web page of details below,
 * cards for tags, calories, a comment and an article, and a bottom bar for cart, buy-now and chat.
 * onCreate binds views, sets up the scroll area and web view, then fires two independent requests
 * keyed by the intent's goods id; each fills its own part of the screen when it arrives. Cart and
 * buy clicks need login and, for SpecGoods items, pass through a variant popup whose result the
 * buyNow flag routes. A successful add plays a badge animation that ends in a briefly shown buy
 * bar.
 */
package com.veldatia.food.shop;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.HomeActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.GoodsImagePagerAdapter;
import com.veldatia.food.fragment.GoodsCommentFragment;
import com.veldatia.food.fragment.GoodsNutritionFragment;
import com.veldatia.food.model.CartGoods;
import com.veldatia.food.model.Goods;
import com.veldatia.food.model.GoodsMoreInfo;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BadgeUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MeiQiaHelper;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.GoodsDetailScrollView;
import com.veldatia.food.view.GoodsFormatPopupWindow;
import com.veldatia.food.view.MultipleScrollView;
import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.OneApi;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;

/**
 * The package-private view fields below are assigned by GoodsDetailActivity$$ViewInjector during
 * ButterKnife.inject and are null before that.
 */
public class GoodsDetailActivity extends ShopBaseActivity {
    TextView        tvCartPlus;
    ImageButton     btnCart;
    LinearLayout    llBottom;
    TextView        tvNoSale;
    FeedDetailWebView webView;
    LinearLayout        viewBuy;
    ViewPager           viewPager;
    LinePageIndicator   indicator;
    TextView            tvName;
    TextView            tvPrice;
    MultipleScrollView  scrollView;
    GoodsDetailScrollView goodsScrollView;
    TextView            tvDesc;
    TextView            tvPostage;
    LinearLayout        llMore;
    LinearLayout        llTag;
    TextView            tvFoodCalory;
    CardView            cvNutrition;
    CircleImageView     civUserAvatar;
    TextView            tvUserName;
    TextView            tvUserComment;
    TextView            tvCommentTitle;
    CardView            cvComment;
    TextView            tvNewsTitle;
    CardView            cvArticle;

    /**
     * Created during field initialisation on the thread building the activity, so it posts to that
     * thread's looper; it schedules hideBuyBarTask.
     */
    private Handler                  handler = new Handler();
    /**
     * -1 means no id came with the intent; both loaders return at once on it, leaving the screen
     * unfilled.
     */
    private int                      goodsId = -1;
    /**
     * Total quantity across all cart lines from the last add-to-cart response; read later by the
     * badge animation's stop callback.
     */
    private int                      cartCount;
    /**
     * Mode of the last purchase click: false for add to cart, true for buy now. The variant
     * popup's callback reads it to decide where a submitted selection goes.
     */
    private boolean                  buyNow  = false;
    private GoodsFormatPopupWindow   formatPopup;
    private NewBadgeView             cartBadge;
    private NewBadgeView             feedbackBadge;
    private Goods                    goods;
    private GoodsCommentFragment     commentFragment;
    private GoodsNutritionFragment   nutritionFragment;
    private Subscription             subscription;
    /**
     * Backing list handed to the pager adapter; populateGoods appends the loaded item's square
     * photos here.
     */
    private List<String>             photoUrls    = new ArrayList<>();
    private GoodsMoreInfo            moreInfo;

    /**
     * Stores the id under extra_goods_id, the key onCreate reads back. A notification start may
     * come from a non-Activity context, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
     * activity from such a context.
     */
    public static void start(Context context, int goodsId, boolean startFromNotification) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("extra_goods_id", goodsId);
        if (startFromNotification) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // The layout must be set before inject, because every lookup in the injector is required
        // and would fail on an empty content view.
        ButterKnife.inject(this);

        MobclickAgent.onEvent(activity, "view_goods_detail_v2_4");
        // Scroll and web view setup run before the requests so the responses find configured
        // views.
        initScrollView();
        initWebView();

        goodsId = getIntent().getIntExtra("extra_goods_id", -1);
        loadGoodsDetail(goodsId);
        loadMoreInfo(goodsId);

        setupFeedbackBadge();

        setToolbarTitle("商品详情");
    }

    private void initScrollView() {
        scrollView.setTopChild(goodsScrollView);
        scrollView.setBottomChild(webView);
        // The bottom child's height is the screen height less 68dp in pixels; on a 1920px screen
        // where 68dp is 204px, that gives 1716px.
        scrollView.setBottomViewHeight(
                ViewUtils.getScreenHeight(activity) - ViewUtils.dp2px(activity, 68));
        scrollView.setScrollViewListener(new MultipleScrollView.ScrollToBottom() {
            @Override
            public void onScrollToBottom() {
                // Reaching the bottom, where the web page sits, logs an analytics event; rapid
                // repeats reported by isFastDoubleClick are skipped.
                if (!ViewUtils.isFastDoubleClick()) {
                    MobclickAgent.onEvent(activity, "view_goods_detail_html_v2_4");
                }
            }
        });
    }

    private void initWebView() {
        configureWebView(webView);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new DetailWebViewClient());
    }

    protected void configureWebView(WebView view) {
        // JavaScript is enabled so the detail page's scripts run; DOM storage is enabled below for
        // the same page.
        view.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        view.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Appends an app marker after a space to the existing user agent rather than replacing it,
        // so the default tokens stay.
        view.getSettings().setUserAgentString(
                view.getSettings().getUserAgentString() + " App/boohee");
        view.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web page's processing while the activity is hidden; onResume reverses it.
        if (webView != null) webView.onPause();
    }

    /**
     * Consumes the back key in every case: it first steps back through web view history, otherwise
     * opens HomeActivity and finishes when the application's isUnread is false and activity is
     * set, or just finishes. Other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (!((FoodApplication) getApplication()).isUnread() && activity != null) {
                startActivity(new Intent(activity, HomeActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupFeedbackBadge() {
        // The badge is built once and anchored top-right on tv_feedback_badge; later calls reuse
        // it.
        if (feedbackBadge == null) {
            feedbackBadge = new NewBadgeView(activity);
            feedbackBadge.setTargetView(activity.findViewById(R.id.tv_feedback_badge));
            feedbackBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
            feedbackBadge.setTextColor(getResources().getColor(R.color.color_white));
            feedbackBadge.setBadgeBackground(9,
                    getResources().getColor(R.color.color_buy));
        }

        // Shows the current state first, then binds to updates; the previous subscription is
        // passed in and the returned one is kept so onDestroy can unsubscribe it.
        BadgeUtils.updateBadge(activity, feedbackBadge);
        subscription = BadgeUtils.bindUnreadBadge(subscription, feedbackBadge);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so cart changes made on other screens show on return; skipped
        // when logged out, leaving any earlier badge as it was.
        if (AccountUtils.isLogin()) loadCartBadge();

        if (webView != null) webView.onResume();

        // Any nutrition or comment dialog still showing is closed when the activity comes back to
        // the front.
        if (nutritionFragment != null) {
            nutritionFragment.dismiss();
        }

        if (commentFragment != null) {
            commentFragment.dismiss();
        }
    }

    private void loadGoodsDetail(int goodsId) {
        if (goodsId == -1) return;
        showLoading();
        // showLoading is paired with dismissLoading in the callback's finish hook rather than in
        // ok.
        OneApi.getGoodsDetail(goodsId, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                goods = FastJsonUtils.parseJsonObjectByKey(object, "goods", Goods.class);
                // Rebuilds the options menu now that goods holds the loaded item.
                invalidateOptionsMenu();
                showGoods();
            }

            @Override
            public void finish() {
                super.finish();
                GoodsDetailActivity.this.dismissLoading();
            }
        });
    }

    private void loadMoreInfo(int goodsId) {
        if (goodsId == -1) return;
        Api.getGoods(goodsId, this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Unlike the detail call, the whole response is parsed as GoodsMoreInfo rather
                // than a keyed child.
                moreInfo = FastJsonUtils.parseJsonObject(object, GoodsMoreInfo.class);
                bindMoreInfo();
            }
        });
    }

    private void bindMoreInfo() {
        // No extra info hides the whole llMore section; otherwise the comment and article cards
        // are each hidden when their part is null.
        if (moreInfo == null) {
            llMore.setVisibility(View.GONE);
        } else {
            addTagViews();
            // With calory 52 the text reads 热量 : 52大卡 / 100克, calories per 100 grams.
            tvFoodCalory.setText("热量 : " + moreInfo.calory + "大卡 / 100克");
            if (moreInfo.comment == null) {
                cvComment.setVisibility(View.GONE);
            } else {
                tvCommentTitle.setText("用户评价 ( " + moreInfo.comment.count + " )");
                ImageLoader.loadAvatar(civUserAvatar, moreInfo.comment.user_avatar);
                tvUserName.setText(moreInfo.comment.user_name);
                tvUserComment.setText(moreInfo.comment.content);
            }
            if (moreInfo.article == null) {
                cvArticle.setVisibility(View.GONE);
            } else {
                tvNewsTitle.setText(moreInfo.article.title);
            }
        }
    }

    private void addTagViews() {
        // A null or empty tag list adds no views.
        if (moreInfo.tags == null || moreInfo.tags.size() == 0) {
            return;
        }
        for (String tag : moreInfo.tags) {
            TextView view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setText(tag);
            view.setTextColor(getResources().getColor(R.color.global_gray_light));
            // dp2px already yields pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling
            // a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dp2px(activity, 13));
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets an 8dp right gap and 8dp side padding, and is kept to one line.
            params.setMargins(0, 0, ViewUtils.dp2px(activity, 8), 0);
            view.setLayoutParams(params);
            view.setPadding(ViewUtils.dp2px(activity, 8), 0, ViewUtils.dp2px(activity, 8), 0);
            view.setBackgroundResource(R.drawable.bg_item_food_tag_normal);
            view.setSingleLine(true);
            llTag.addView(view);
        }
    }

    private void loadCartBadge() {
        OneApi.getCart(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Sums quantity over every cart line; lines of 2 and 3 give a badge of 5. A
                // missing or empty item array leaves the total at 0.
                List<Goods> goodsList =
                        FastJsonUtils.parseJsonArray(object.optString("item"), Goods.class);
                int quantity = 0;
                if (goodsList != null && goodsList.size() > 0) {
                    for (Goods item : goodsList) {
                        quantity += item.quantity;
                    }
                }

                // Created on the first cart response and anchored on tv_badge; the add-to-cart
                // animation reuses this instance.
                if (cartBadge == null) {
                    cartBadge = new NewBadgeView(GoodsDetailActivity.this.activity);
                    cartBadge.setTargetView(findViewById(R.id.tv_badge));
                    cartBadge.setBadgeGravity(Gravity.CENTER);
                    cartBadge.setTextColor(getResources().getColor(R.color.color_white));
                    cartBadge.setBadgeBackground(9,
                            getResources().getColor(R.color.color_buy));
                }

                // A total of 0 hides the badge instead of showing a zero.
                if (quantity > 0) {
                    cartBadge.setText("" + quantity);
                    cartBadge.setVisibility(View.VISIBLE);
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showGoods() {
        // Returns when the response held no goods or the web view is not bound.
        if ((goods == null) || (webView == null)) {
            return;
        }

        populateGoods();
        webView.loadUrl(goods.detail_url);

        // Only a state equal to the on_sale constant's name shows the purchase bar; any other
        // state hides it and shows 商品 followed by the server's state text.
        if (TextUtils.equals(goods.state, CartGoods.goods_state.on_sale.name())) {
            llBottom.setVisibility(View.VISIBLE);
            tvNoSale.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.GONE);
            tvNoSale.setVisibility(View.VISIBLE);
            tvNoSale.setText("商品" + goods.state_text);
        }
    }

    private void populateGoods() {
        // This local list shadows the field; this.photoUrls is the one the adapter holds.
        List<String> photoUrls = goods.square_photo_urls;

        if (photoUrls != null && photoUrls.size() > 0) {
            this.photoUrls.addAll(photoUrls);
            GoodsImagePagerAdapter pagerAdapter =
                    new GoodsImagePagerAdapter(getSupportFragmentManager(), this.photoUrls);
            // setViewPager needs the pager's adapter already set, so the adapter is assigned
            // first.
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            ViewUtils.setViewHeightByRatio(activity, viewPager, 345, 290);

            tvName.setText(goods.title);
            tvPrice.setText(getString(R.string.yang) + " " + goods.base_price);
            tvDesc.setText(goods.description);
            // Null or empty carriage text hides the postage line.
            if (TextUtils.isEmpty(goods.carriage_desc)) {
                tvPostage.setVisibility(View.GONE);
            } else {
                tvPostage.setText(goods.carriage_desc);
            }
        }
    }

    /**
     * Shared handler for every injected click; the fast-double-click check is a second guard on
     * top of the debouncing listeners.
     */
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_cart:
            // The cart icon and btn_buy_now both open the cart, or the login screen when logged
            // out.
            case R.id.btn_buy_now:
                if (!AccountUtils.isLogin()) {
                    AuthActivity.start(activity);
                } else {
                    CartActivity.start(activity);
                }
                break;
            case R.id.btn_feedback:
                MeiQiaHelper.startChat(GoodsDetailActivity.this);
                break;
            case R.id.btn_addcart: //加入购物车
                // buyNow is set before the login check, so the mode is recorded even when the user
                // is sent to log in.
                buyNow = false;
                if (!AccountUtils.isLogin()) {
                    AuthActivity.start(activity);
                } else {
                    if (goods != null
                            && TextUtils.equals(CartGoods.goods_type.SpecGoods.name(), goods.type)) {
                        showFormatPopup();
                    } else {
                        addToCart(goodsId, 1);
                    }
                }
                break;
            case R.id.btn_buynow: //立刻购买
                buyNow = true;
                if (!AccountUtils.isLogin()) {
                    AuthActivity.start(activity);
                } else {
                    if (goods != null
                            && TextUtils.equals(CartGoods.goods_type.SpecGoods.name(), goods.type)) {
                        showFormatPopup();
                    } else {
                        // Items without variants go straight to order editing with quantity 1.
                        OrderEditActivity.startWithGoodsId(activity, goodsId, 1);
                    }
                }
                break;
            case R.id.cv_nutrition:
                // Clicks before the extra info arrives are ignored.
                if (moreInfo != null) {
                    nutritionFragment = GoodsNutritionFragment.newInstance(moreInfo.food_code);
                    nutritionFragment.show(getSupportFragmentManager(),"Nutrition");
                }
                break;
            case R.id.cv_comment:
                if (moreInfo != null) {
                    commentFragment = GoodsCommentFragment.newInstance(moreInfo.food_code);
                    commentFragment.show(getSupportFragmentManager(),"Comment");
                }
                break;
            case R.id.cv_article:
                if (moreInfo != null) {
                    // The article card is GONE when article is null and GONE views receive no
                    // clicks, so article is set whenever this runs.
                    FeedDetailActivity.startFeedDetail(activity, moreInfo.article.item_id, moreInfo.article.type,
                            moreInfo.article.link);
                }
                break;
        }
    }

    private void showFormatPopup() {
        formatPopup = GoodsFormatPopupWindow.newInstance();
        formatPopup.show(activity, goods);
        // The popup reports the chosen variant's own goods id, which may differ from the page's
        // goodsId, plus a quantity; the format name is not passed on.
        formatPopup.setOnSelectListener(new GoodsFormatPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(boolean submit, int goodsId, int quantity, String formatName) {
                onFormatSelected(submit, goodsId, quantity);
            }
        });
    }

    private void onFormatSelected(boolean submit, int goodsId, int quantity) {
        // An id of -1 from the popup means no variant was selected. A submitted selection is
        // added to the cart, or in buy-now mode goes to order editing.
        if (goodsId != -1) {
            if (submit && (!buyNow)) {
                addToCart(goodsId, quantity);
            } else if (submit) {
                OrderEditActivity.startWithGoodsId(activity, goodsId, quantity);
            }
        }
    }

    private void addToCart(int goodsId, int quantity) {
        OneApi.addToCart(goodsId, quantity, this, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Toast saying the item was added to the cart.
                LogUtils.showShortToast("已加入购物车");

                // Reset before summing so the count mirrors the server's cart rather than growing
                // from the old value; lines of 1 and 4 set it to 5 and start the animation.
                cartCount = 0;
                List<Goods> goodsList =
                        FastJsonUtils.parseJsonArray(object.optString("item"), Goods.class);
                if (goodsList != null && goodsList.size() > 0) {
                    for (Goods item : goodsList) {
                        cartCount += item.quantity;
                    }
                }

                if (cartCount > 0) {
                    animateCartBadge();
                }
            }
        });
    }

    private void showBuyBar() {
        // Slides in only when not already visible, but schedules a hide 3000ms later on every
        // call.
        if (viewBuy.getVisibility() != View.VISIBLE) {
            viewBuy.setVisibility(View.VISIBLE);
            viewBuy.startAnimation(
                    AnimationUtils.loadAnimation(activity, R.anim.bottom_in));
        }

        handler.postDelayed(hideBuyBarTask, 3000);
    }

    /**
     * Plays top_out and only at its end sets INVISIBLE, which keeps the bar's layout space; a bar
     * that is not visible is left alone.
     */
    Runnable hideBuyBarTask = new Runnable() {
        @Override
        public void run() {
            if (viewBuy.getVisibility() == View.VISIBLE) {
                Animation animation =
                        AnimationUtils.loadAnimation(activity, R.anim.top_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewBuy.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                viewBuy.startAnimation(animation);
            }
        }
    };

    private void animateCartBadge() {
        if (tvCartPlus != null) {
            // The plus label moves on Y from -100 to 0 while scaling from 1 to 0.5 over 1000ms;
            // its stop callback hides it and sets the badge. Then the badge bounces in while the
            // cart button pulses to 1.2 and back, each 500ms, and the final stop shows the buy
            // bar.
            ViewAnimator.animate(tvCartPlus)
                    .translationY(-100, 0)
                    .scale(1f, 0.5f)
                    .interpolator(new DecelerateInterpolator())
                    .duration(1000)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            tvCartPlus.setVisibility(View.VISIBLE);
                        }
                    })
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            tvCartPlus.setVisibility(View.GONE);
                            if (cartCount > 0) {
                                cartBadge.setVisibility(View.VISIBLE);
                                // Counts above 99 show 99+: 120 gives 99+, 7 gives 7.
                                cartBadge.setText(cartCount > 99 ? "99+" : "" + cartCount);
                            } else {
                                cartBadge.setVisibility(View.GONE);
                            }
                        }
                    })
                    .thenAnimate(cartBadge)
                    .duration(500)
                    .bounceIn()
                    .andAnimate(btnCart)
                    .duration(500)
                    .scale(1f, 1.2f, 1f)
                    .andAnimate(cartBadge)
                    .enter()
                    .duration(500)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            showBuyBar();
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, the popup is dismissed and released, the badge subscription is
        // ended if still active, and the web view's child views are removed before it is
        // destroyed.
        super.onDestroy();
        if (formatPopup != null) {
            formatPopup.dismiss();
            formatPopup.release();
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    protected class DetailWebViewClient extends WebViewClient {

        /**
         * Returning true marks every link navigation as handled, and nothing here loads it, so
         * clicked links do not change the page.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error instead of proceeding.
            handler.cancel();
        }

    }

    protected class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Copies each page title the web view reports into the activity title.
            setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }
}
