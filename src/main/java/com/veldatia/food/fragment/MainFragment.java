/*
 * Runs the home tab: a pull-to-refresh vertical feed list, paged from the server, with a banner
 * carousel as the list header and a loading spinner as its footer. onViewCreated binds views,
 * builds the list, header and footer, then requests banners and the first feed page. loadFeeds and
 * showFeeds share page and totalPages; page advances only when a matching reply is shown. A
 * Handler steps the banner pager every five seconds while the fragment is resumed. Event-bus
 * events scroll to the top or reload.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.adapter.HomeFeedAdapter;
import com.veldatia.food.adapter.HomeImagePagerAdapter;
import com.veldatia.food.model.HomeFeed;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.model.event.SwitchModeEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.TransformManager;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    /**
     * No access modifier, so the injector in the same package can assign these three; they are set
     * in onCreateView and nulled again on reset.
     */
    RecyclerView         recyclerView;
    SwipeRefreshLayout   refreshLayout;
    RelativeLayout       noNetworkLayout;
    private RecyclerView.LayoutManager layoutManager;
    private View                       headerView;
    private View                       footerView;
    private MaterialHeader             bottomHeader;
    private ViewPager                  viewPager;
    private LinePageIndicator          pageIndicator;
    private HomeFeedAdapter            feedAdapter;
    private ExRcvAdapterWrapper        adapterWrapper;
    /**
     * Next page to request, starting at 1; showFeeds increments it after each page is shown, and a
     * refresh resets it to 1.
     */
    private int page       = 1;
    /**
     * Page count from the last feed reply; 0 means not known yet, which loadFeeds treats as "keep
     * requesting".
     */
    private int totalPages = 0;

    private List<HomeSlider> sliders = new ArrayList<>();
    private List<HomeFeed>   feeds   = new ArrayList<>();

    private Handler handler   = new Handler();
    /**
     * Index of the slide the next tick shows; it wraps to 0 once it passes the last slide.
     */
    private int     bannerIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_scan:
                ScannerCompareActivity.start(getActivity(), 175);
                break;
            case R.id.rl_no_network:
                // Tapping the no-network layout retries from page 1, the same as a
                // pull-to-refresh.
                loadFeeds(true);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view creation gets one
        // matching registration.
        EventBus.getDefault().register(this);

        // initRecyclerView creates the layoutManager that showFeeds hands to the wrapper, and the
        // top and bottom views create the pager, indicator, header and footer that the replies
        // later use.
        initRecyclerView();
        initTopView();
        initBottomView();
        loadBanners();
        loadFeeds(true);
    }

    private void loadFeeds(boolean refresh) {
        if (refresh) {
            // page is reset before the request, so the page-1 reply is the one accepted and
            // showFeeds rebuilds the adapter.
            page = 1;
            // Posted to the view's queue, so it runs later; by then reset may have nulled the
            // field, hence the check.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(true);
                    }
                }
            });
        }

        // Example: with totalPages 3 and page 4 after the last page was shown, no request is sent;
        // with totalPages 0, page 1 is requested anyway.
        if (totalPages <= 0 || page <= totalPages) {
            Api.getFeeds(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject response) {
                    super.ok(response);
                    // The reply can land after the view is gone; then nothing is touched.
                    if (getView() == null) {
                        return;
                    }
                    try {
                        // Stored even from a reply that the page check below then drops.
                        totalPages = response.optInt("total_pages");
                        // A reply for any page but the one now asked for is dropped, e.g. a second
                        // reply for a page already shown.
                        if (response.optInt("page") != page) {
                            return;
                        }
                        List<HomeFeed> feedList = FastJsonUtils.parseJsonArray(response
                                .getString
                                        ("feeds"), HomeFeed.class);
                        // An empty list neither changes the feed nor hides the no-network layout.
                        if (feedList.size() > 0) {
                            showFeeds(feedList);
                            noNetworkLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void finish() {
                    super.finish();
                    if (getView() == null) {
                        return;
                    }
                    // Stops both the pull spinner and the footer spinner.
                    refreshLayout.setRefreshing(false);
                    if (bottomHeader != null) {
                        bottomHeader.stopLoading();
                    }
                }

                @Override
                public void fail(String msg) {
                    super.fail(msg);
                    // Shown over whatever list is already on screen; a tap on it reloads page 1.
                    if (getView() != null) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, page);
        }
    }

    private void showFeeds(List<HomeFeed> feeds) {
        // Also returns when page is already past totalPages, e.g. page 4 with totalPages 3.
        if (feeds == null || feeds.size() == 0 || page > totalPages) {
            return;
        }
        // Page 1 rebuilds the adapter and wrapper around this.feeds, with header and footer
        // attached. Later pages append to this.feeds and reuse the wrapper built here.
        if (page == 1) {
            this.feeds.clear();
            this.feeds.addAll(feeds);

            feedAdapter = new HomeFeedAdapter(getActivity(), this.feeds);
            adapterWrapper = new ExRcvAdapterWrapper<>(feedAdapter,
                    layoutManager);
            adapterWrapper.setHeaderView(headerView);
            adapterWrapper.setFooterView(footerView);
            recyclerView.setAdapter(adapterWrapper);

            // Example: with totalPages 1, page becomes 2 after page 1 is shown, so the footer is
            // hidden and onBottom stops loading.
            page++;
            if (page > totalPages) {
                adapterWrapper.hideFooter();
            }
            adapterWrapper.notifyDataSetChanged();
        } else {
            this.feeds.addAll(feeds);
            page++;
            if (page > totalPages) {
                adapterWrapper.hideFooter();
            }
            adapterWrapper.notifyDataSetChanged();
        }
    }

    private void loadBanners() {
        Api.getHomeBanners(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                if (getView() == null) {
                    return;
                }
                try {
                    // Replaces the list object; if parsing throws, the previous sliders stay and
                    // are shown again if non-empty.
                    sliders = FastJsonUtils.parseJsonArray(response.getString
                            ("banners"), HomeSlider.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no banners the pager is left as it was.
                if (sliders.size() > 0) {
                    showBanners();
                }
            }

            @Override
            public void finish() {
                super.finish();
            }
        });
    }

    private void showBanners() {
        // A new adapter is built each time, over the child fragment manager, so the slide
        // fragments belong to this fragment.
        HomeImagePagerAdapter pagerAdapter = new
                HomeImagePagerAdapter(getChildFragmentManager(), sliders);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, TransformManager.getTransformer());
        pageIndicator.setViewPager(viewPager);
        ViewUtils.setViewHeightByRatio(getActivity(), viewPager, 125, 70);
        // keep swipe-to-refresh from stealing horizontal drags on the banner
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the pager to handle the touch itself; this listener
                // only toggles refresh around it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        // While paused the cycle stays stopped; onResume starts it.
        if (isResumed()) {
            restartBannerCycle();
        }
    }

    private void restartBannerCycle() {
        // Removing first means repeated calls, from onResume and showBanners, still leave just one
        // pending runnable.
        handler.removeCallbacks(bannerRunnable);
        // A single slide gets no cycling and no indicator.
        if (sliders.size() > 1) {
            bannerIndex = 0;
            pageIndicator.setVisibility(View.VISIBLE);
            // Posted without delay, so slide 0 shows at once and each later slide five seconds
            // after the one before.
            handler.post(bannerRunnable);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (sliders == null || sliders.size() == 0) {
                return;
            }
            // Example with 3 slides: the index shows 0, 1 and 2, reaches 3, and the next tick
            // wraps it back to 0.
            if (bannerIndex > sliders.size() - 1) {
                bannerIndex = 0;
            }
            viewPager.setCurrentItem(bannerIndex, true);
            pageIndicator.setCurrentItem(bannerIndex);
            bannerIndex++;
            // Reposts itself; only removeCallbacks in restartBannerCycle or onPause ends the
            // chain.
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        restartBannerCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(bannerRunnable);
    }

    private void initTopView() {
        // Inflated without a parent; showFeeds hands it to the wrapper as the list header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_top, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        pageIndicator = (LinePageIndicator) headerView.findViewById(R.id.indicator);
    }

    private void initBottomView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        bottomHeader = (MaterialHeader) footerView.findViewById(R.id.mh_bottom);
        bottomHeader.setColorSchemeResources(R.color.global_red);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Example: after page 3 of 3, page is 4, so reaching the bottom no longer triggers
                // a load.
                if (bottomHeader != null && footerView != null &&
                        page <= totalPages) {
                    footerView.setVisibility(View.VISIBLE);
                    bottomHeader.startLoading();
                    loadFeeds(false);
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MobclickAgent.onEvent(getActivity(), "refresh_homepage");
                // Pull-to-refresh reloads both the first feed page and the banners.
                loadFeeds(true);
                loadBanners();
            }
        });
    }

    public void onEventMainThread(TabClickEvent event) {
        // The null check covers events that arrive after reset has cleared the field.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void onEventMainThread(SwitchModeEvent event) {
        loadFeeds(true);
        loadBanners();
    }

    public void onEventMainThread(TabDoubleClickEvent event) {
        // Ignored while a refresh spinner is showing, so a double tap during a load sends no
        // second page-1 request.
        if (!isDetached() && !refreshLayout.isRefreshing()) {
            loadFeeds(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
        // The banner pages and list go with this view; the next view loads its own.
        viewPager.setAdapter(null);
        sliders = new ArrayList<>();
    }
}
