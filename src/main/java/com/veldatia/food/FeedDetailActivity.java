/*
 * Displays one feed article in a WebView, with a bottom panel of related articles, a collect
 * toggle, sharing, and a button that opens the article's food links. onCreate reads the url, id
 * and type from the launching intent and closes at once if the url is empty; otherwise it loads
 * the page and requests the article's details. When the details arrive, the like status is fetched
 * for signed-in users, related items fill bottomView, and the raw json is saved to prefs for
 * FeedListActivity when the article has food links. feedInfo and likeInfo are shared by the
 * callbacks and stay null until their requests succeed; the EventBus registration made in onCreate
 * is removed in onDestroy.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.model.FeedInfo;
import com.veldatia.food.model.FeedLikeInfo;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.Scheme;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedDetailActivity extends SwipeBackCompatActivity {

    /**
     * Filled by the view injector. webView is also nulled in onDestroy after it is destroyed,
     * which is why the lifecycle methods check it for null.
     */
    FeedDetailWebView  webView;
    RelativeLayout     rlGoods;
    ProgressBar        progressBar;
    ImageView          ivCollect;
    TextView           tvCollect;
    FeedBottomView     bottomView;
    MultipleScrollView scrollView;

    /**
     * Read from the intent extras; an empty feedUrl makes onCreate finish the activity.
     */
    private String       feedUrl;
    private String       feedType;
    /**
     * Defaults to 0 when the extra is missing, and 0 makes loadFeedInfo skip its request.
     */
    private int          feedId;
    /**
     * Stays null until getFeedDetail succeeds and parses; while it is null, share and
     * toggleCollect do nothing.
     */
    private FeedInfo     feedInfo;
    /**
     * Stays null until the like request succeeds. user_like_status 1 is shown as collected, and
     * any other value as not collected.
     */
    private FeedLikeInfo likeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.inject(this);
        // This registration is paired with the unregister in onDestroy, and it is what lets
        // onEventMainThread receive LoginEvent.
        EventBus.getDefault().register(this);
        feedUrl = getIntent().getStringExtra("FEED_URL");
        feedId = getIntent().getIntExtra("FEED_ID", 0);
        feedType = getIntent().getStringExtra("FEED_TYPE");
        // The rest of the setup sits inside this branch, because finish() does not end onCreate by
        // itself.
        if (!TextUtils.isEmpty(feedUrl)) {
            setTitle("资讯详情");
            initWebView();
            loadFeedInfo();
        } else {
            finish();
        }
    }

    public void onClick(View v) {
        // This is a second filter on top of the injector's debouncing; when isFastDoubleClick
        // reports true, the tap is dropped entirely.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.rl_share:
                    MobclickAgent.onEvent(context, "share_feed_article_v2_1");
                    share();
                    break;
                case R.id.rl_collect:
                    if (AccountUtils.isLogin()) {
                        MobclickAgent.onEvent(context, "collect_feed_article_v2_1");
                        toggleCollect();
                    } else {
                        // Signed-out users are sent to sign in; after a login, the LoginEvent
                        // handler reloads the like status so that a later tap can toggle it.
                        AuthActivity.startAuth(context);
                    }
                    break;
                case R.id.rl_goods:
                    MobclickAgent.onEvent(context, "click_foodlink_btn");
                    // The list screen reads the json that loadFeedInfo saved; rlGoods is made
                    // visible only after that save.
                    FeedListActivity.startFeedList(context);
                    break;
            }
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Scheme.handleScheme(FeedDetailActivity.this, url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of continuing.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // onCreate has already checked that feedUrl is non-empty, so on this path the load always
        // starts.
        if (webView != null && !TextUtils.isEmpty(feedUrl)) {
            webView.loadUrl(feedUrl);
        }
        // The scroll view gets the page as its top child and the related panel as its bottom
        // child. The panel's height is set later, in addRelatedItems.
        scrollView.setTopChild(webView);
        scrollView.setBottomChild(bottomView);
    }

    private void loadFeedInfo() {
        // Both a type and a non-zero id are needed. Without them no request is made, so feedInfo
        // stays null and the bottom height is never set.
        if (!TextUtils.isEmpty(feedType) && feedId != 0) {
            showLoading();
            Api.getFeedDetail(feedId, feedType, context, new JsonCallback(context) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    feedInfo = FeedInfo.parse(json.toString(), FeedInfo.class);
                    if (feedInfo != null) {
                        // The like request needs feedInfo.type and feedInfo.item_id, so it runs
                        // only after the details have parsed.
                        loadLikeStatus();
                        addRelatedItems();
                        if (feedInfo.food_link_count > 0) {
                            // keep the feed json so the food link list can read it
                            PrefUtils.clearFeedInfo();
                            PrefUtils.saveFeedInfo(json.toString());
                            rlGoods.setVisibility(View.VISIBLE);
                        } else {
                            // Prefs may still hold another article's json from an earlier save, so
                            // hiding the button keeps the list screen from showing stale links.
                            rlGoods.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    super.fail(msg);
                    // Hides the goods button on failure, for the same reason as an article with no
                    // food links.
                    rlGoods.setVisibility(View.GONE);
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * The reserved height is an estimate per item: 200 dp when content_type is 2 and 140 dp for
     * any other type, plus 50 dp. For example, two type-0 items and one type-2 item give 140 + 140
     * + 200 + 50 = 530 dp, converted piece by piece through dp2px. With no related items, only the
     * 50 dp is reserved.
     */
    private void addRelatedItems() {
        if (feedInfo != null && feedInfo.related_items != null && feedInfo.related_items.size() > 0) {
            int viewHeight = 0;
            for (final FeedNews news : feedInfo.related_items) {
                View itemView = createFeedItemView(news);
                bottomView.addView(itemView);
                if (news.content_type == 2) {
                    viewHeight += ViewUtils.dp2px(context, 200.0F);
                } else {
                    viewHeight += ViewUtils.dp2px(context, 140.0F);
                }
            }
            scrollView.setBottomViewHeight(viewHeight + ViewUtils.dp2px(context, 50.0F));
        } else {
            scrollView.setBottomViewHeight(ViewUtils.dp2px(context, 50.0F));
        }
    }

    private View createFeedItemView(final FeedNews news) {
        View itemView;
        // Types 0, 1 and 3 use the single-thumbnail layout, and every other type uses the
        // three-image layout.
        if (news.content_type == 0 || news.content_type == 1 || news.content_type == 3) {
            itemView = LayoutInflater.from(this).inflate(R.layout.item_feed_normal, null);
            ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_feed_image);
            ImageView ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) itemView.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(news.title);
            tvWatch.setText(news.tail);
            tvSource.setText(news.source);
            // Only the first image is used; a null or empty list hides the thumbnail.
            if (news.images != null && news.images.size() > 0) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadFoodThumbnail(ivImage, news.images.get(0));
            } else {
                ivImage.setVisibility(View.GONE);
            }
            if (news.content_type == 3) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the row, while GONE would remove it.
                ivVideo.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance of this activity for the related item;
                    // startFeedDetail does nothing but log when the link is empty.
                    startFeedDetail(context, news.item_id, news.type, news.link);
                }
            });
        } else {
            itemView = LayoutInflater.from(this).inflate(R.layout.item_feed_image, null);
            LinearLayout llImages = (LinearLayout) itemView.findViewById(R.id.ll_images);
            ImageView ivImage1 = (ImageView) itemView.findViewById(R.id.iv_image_left);
            ImageView ivImage2 = (ImageView) itemView.findViewById(R.id.iv_image_center);
            ImageView ivImage3 = (ImageView) itemView.findViewById(R.id.iv_image_right);
            ImageView ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) itemView.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(news.title);
            tvWatch.setText(news.tail);
            tvSource.setText(news.source);
            // At least three images are needed; with fewer the whole image row is hidden, and any
            // images past the third are ignored.
            if (news.images != null && news.images.size() > 2) {
                llImages.setVisibility(View.VISIBLE);
                ImageLoader.loadFoodThumbnail(ivImage1, news.images.get(0));
                ImageLoader.loadFoodThumbnail(ivImage2, news.images.get(1));
                ImageLoader.loadFoodThumbnail(ivImage3, news.images.get(2));
            } else {
                llImages.setVisibility(View.GONE);
            }
            if (news.content_type == 3) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFeedDetail(context, news.item_id, news.type, news.link);
                }
            });
        }
        return itemView;
    }

    private void toggleCollect() {
        // Both likeInfo and feedInfo must be loaded, or the tap does nothing.
        if (likeInfo != null && feedInfo != null) {
            // The requested status is the opposite of the current one: 1 becomes 0, and any other
            // value becomes 1. The local state changes only when the server reports success, so a
            // failed request leaves the view as it was.
            int status = likeInfo.user_like_status == 1 ? 0 : 1;
            showLoading();
            Api.updateFeedLike(likeInfo.type, likeInfo.item_id, status, context, new JsonCallback(context) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    flipLikeStatus();
                    updateCollectView();
                    // Tells other EventBus subscribers that a favorite changed; this activity
                    // itself subscribes only to LoginEvent.
                    EventBus.getDefault().post(new FeedFavoriteEvent());
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Uses the same mapping as the status sent in toggleCollect, so after success the local value
     * matches what the server was asked to store.
     */
    private void flipLikeStatus() {
        if (likeInfo != null) {
            if (likeInfo.user_like_status == 1) {
                likeInfo.user_like_status = 0;
            } else {
                likeInfo.user_like_status = 1;
            }
        }
    }

    private void updateCollectView() {
        // likeInfo must be non-null here; both callers check it first.
        if (likeInfo.user_like_status == 1) {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_heighlight);
            tvCollect.setText("已收藏");
        } else {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_default);
            tvCollect.setText("收藏");
        }
    }

    private void loadLikeStatus() {
        // Signed-out users get no request, so likeInfo stays null and collect taps go to sign-in.
        if (AccountUtils.isLogin()) {
            Api.getFeedLikeInfo(feedInfo.type, feedInfo.item_id, context, new JsonCallback(context) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    // Replaces any earlier status with the server's current one; this matters when
                    // the method runs again after a login.
                    likeInfo = FastJsonUtils.parseJsonObject(json, FeedLikeInfo.class);
                    if (likeInfo != null) {
                        updateCollectView();
                    }
                }
            });
        }
    }

    private void share() {
        if (feedInfo != null) {
            // Falls back to a fixed icon url when the article has no background image.
            String imageUrl = TextUtils.isEmpty(feedInfo.background) ?
                    "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256" :
                    feedInfo.background;
            MobUtils.share(this, feedInfo.title, feedInfo.content, feedInfo.share_link, imageUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume on to the WebView, so the page continues what it paused in
        // onPause.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // The WebView is paused before super.onPause, which is the reverse of the order used
            // in onResume.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            // Halts any page load still in progress once the screen is no longer visible.
            webView.stopLoading();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Undoes the registration made in onCreate, which also runs when onCreate has called
        // finish().
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread after a login, so the collect view can be updated
     * directly.
     */
    public void onEventMainThread(LoginEvent event) {
        loadLikeStatus();
    }

    /**
     * Same as the full overload with newTask false, for callers that start from an activity.
     */
    public static void startFeedDetail(Context context, int id, String type, String url) {
        startFeedDetail(context, false, id, type, url);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an activity, and newTask
     * supplies it. An empty url starts nothing and only logs; an empty type or an id of 0 still
     * opens the page, but without its details.
     */
    public static void startFeedDetail(Context context, boolean newTask, int id, String type, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, FeedDetailActivity.class);
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("FEED_ID", id);
            intent.putExtra("FEED_URL", url);
            intent.putExtra("FEED_TYPE", type);
            context.startActivity(intent);
        } else if (context != null) {
            LogUtils.logDebug(context.getString(R.string.error_parameter));
        }
    }
}
