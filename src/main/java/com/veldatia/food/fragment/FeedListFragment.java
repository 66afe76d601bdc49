/*
 * Shows a paged feed of one type in a RecyclerView, with pull-to-refresh and load-more at the
 * bottom. loadFeeds requests a page through Api.getFeeds. Its callback records total_pages and
 * drops replies for any other page. On a refresh it then picks a linear or two-column staggered
 * layout from the first item before showFeeds builds or extends the adapter. page and totalPages
 * are shared by the scroll listener, loadFeeds and showFeeds, and showFeeds advances page after
 * each accepted batch. Reloads come from onVisible, swipe-refresh, a tap on the no-network layout
 * and a PhotoDeleteEvent.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedListAdapter;
import com.veldatia.food.adapter.OnFeedClickListener;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.Scheme;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.MaterialHeader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.rcv.OnRcvScrollListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListFragment extends BaseFragment {

    /**
     * Feed type taken from the arguments and passed to every Api.getFeeds call.
     */
    private int type;

    /**
     * page is the next page to request, starting at 1; totalPages stays 0 until the first reply
     * reports total_pages, and loadFeeds treats 0 as unknown.
     */
    private int page = 1, totalPages = 0;

    /**
     * Backing list handed to FeedListAdapter; showFeeds clears it on page 1 and appends to it on
     * later pages.
     */
    private List<FeedNews> feeds = new ArrayList<>();
    RecyclerView recyclerView;
    private FeedListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * Loading indicator inside bottomView, the footer the wrapper shows while more pages remain.
     */
    private MaterialHeader header;
    private ExRcvAdapterWrapper adapterWrapper;
    private View bottomView;
    RelativeLayout noNetworkLayout;

    public static FeedListFragment newInstance(int type) {
        FeedListFragment fragment = new FeedListFragment();
        // type goes in the arguments, so a fragment recreated by the system keeps it.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_list, container, false);
        // Read before any request can run, since loadFeeds sends type.
        type = getArguments().getInt("type");
        ButterKnife.inject(this, view);
        // Unregistered in onDestroyView, so delivery is tied to the view's lifetime.
        EventBus.getDefault().register(this);
        return view;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_network:
                loadFeeds(true);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The footer is built before any reply so that showFeeds can attach it to the adapter
        // wrapper.
        initBottomView();
    }

    /**
     * Runs on each refresh that returns items, after loadFeeds has replaced layoutManager.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                // Nothing to show or load into until initBottomView has built the footer.
                if (header == null || bottomView == null) {
                    return;
                }
                // Loads only while pages remain, e.g. with totalPages 3 and page already 4,
                // nothing happens; it is also skipped when ViewUtils.isFastDoubleClick() reports a
                // call too soon after the last.
                if (page <= totalPages && !ViewUtils.isFastDoubleClick()) {
                    bottomView.setVisibility(View.VISIBLE);
                    header.startLoading();
                    loadFeeds(false);
                }
            }

            @Override
            public void onScrolled(int distanceY, int totalDy) {

            }
        });

        refreshLayout.setColorSchemeResources(R.color.global_red);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeeds(true);
            }
        });
    }

    private void initBottomView() {
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_bottom, null);
        header = (MaterialHeader) bottomView.findViewById(R.id.mh_bottom);
        header.setColorSchemeResources(R.color.global_red);
    }

    /**
     * A refresh restarts at page 1; otherwise the current page is requested, which showFeeds has
     * already moved past the last loaded page.
     */
    private void loadFeeds(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        // totalPages 0 means no reply yet, so the first request always goes out; after that no
        // page beyond the last is requested.
        if (totalPages > 0 && page > totalPages) {
            return;
        }

        Api.getFeeds(page, type, getActivity(),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject json) {
                        super.ok(json);
                        // The view may be gone when the reply arrives, and the bound fields are
                        // then null after ButterKnife.reset.
                        if (getView() == null) {
                            return;
                        }
                        try {
                            // Stored before the page check, so even a dropped reply updates the
                            // page count.
                            totalPages = json.optInt("total_pages");
                            // A response for any page but the one now asked for is dropped, e.g. a
                            // late page-2 reply arriving after a refresh has reset page to 1.
                            if (json.optInt("page") != page) {
                                return;
                            }
                            List<FeedNews> feedNewses = FastJsonUtils.parseJsonArray(json.getString("feeds"), FeedNews.class);
                            if (refresh && feedNewses.size() > 0) {
                                //刷新时按第一条的类型重新生成 layoutManager
                                if (feedNewses.get(0).content_type == 5 ||
                                        feedNewses.get(0).content_type == 6) {
                                    layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                } else {
                                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                }
                                initRecyclerView();
                            }
                            // An empty batch changes nothing on screen, and the no-network layout
                            // keeps its current visibility.
                            if (feedNewses.size() > 0) {
                                showFeeds(feedNewses);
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
                        // Stops the pull-to-refresh spinner and the footer animation started in
                        // onBottom.
                        refreshLayout.setRefreshing(false);
                        if (header != null) {
                            header.stopLoading();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        super.fail(message);
                        if (getView() != null) {
                            // Tapping this layout calls onClick, which reloads from page 1.
                            noNetworkLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showFeeds(List<FeedNews> feedNewses) {
        // Rejects a batch once everything is loaded, e.g. totalPages 2 with page already 3.
        if (feedNewses == null || feedNewses.size() == 0 || page > totalPages) {
            return;
        }
        // Page 1 rebuilds the adapter and wrapper so they use the layout manager just chosen in
        // loadFeeds.
        if (page == 1) {
            feeds.clear();
            feeds.addAll(feedNewses);
            adapter = new FeedListAdapter(getActivity(), feeds);
            adapter.setOnFeedClickListener(new OnFeedClickListener() {
                @Override
                public void onFeedClick(RecyclerView.ViewHolder viewHolder, View view, FeedNews feed) {
                    // Text and image cards open the feed detail and photo cards open the photo
                    // detail by item id. Goods cards open an http or https link in BrowserActivity
                    // and hand any other link to Scheme.handleScheme.
                    if (viewHolder instanceof FeedListAdapter.NormalViewHolder ||
                            viewHolder instanceof FeedListAdapter.ImageViewHolder ||
                            viewHolder instanceof FeedListAdapter.BigImageViewHolder) {
                        MobclickAgent.onEvent(getActivity(), "click_homepage_feed_v2_3");
                        FeedDetailActivity.startFeedDetail(getActivity(), feed.item_id, feed.type, feed.link);
                    } else if (viewHolder instanceof FeedListAdapter.PhotoViewHolder) {
                        MobclickAgent.onEvent(getActivity(), "click_home_food_card_v2_3");
                        PhotoDetailActivity.launch(getActivity(), String.valueOf(feed.item_id), false);
                    }else if (viewHolder instanceof FeedListAdapter.GoodsViewHolder) {
                        if (feed.link.startsWith("http://") || feed.link.startsWith("https://")) {
                            BrowserActivity.start(getActivity(), feed.link);
                        } else {
                            Scheme.handleScheme(getActivity(), feed.link);
                        }
                    }
                }
            });

            // The wrapper places bottomView as a footer below the feed items.
            adapterWrapper = new ExRcvAdapterWrapper(adapter, layoutManager);
            adapterWrapper.addFooterView(bottomView);
            recyclerView.setAdapter(adapterWrapper);

            // page now names the next page, and the footer goes once it passes totalPages, e.g.
            // totalPages 1 makes page 2 and drops the footer at once.
            page++;
            if (page > totalPages) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        } else {
            // Later pages append to the same list the adapter holds, so notifying the wrapper
            // redraws them.
            feeds.addAll(feedNewses);
            page++;
            if (page > totalPages) {
                adapterWrapper.removeFooterView();
            }
            adapterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time BaseFragment reports the fragment visible, the feed reloads from page 1.
        loadFeeds(true);
    }

    public void onEventMainThread(PhotoDeleteEvent event) {
        if (feeds != null && feeds.size() > 0) {
            // Only a feed whose first item has content_type 5 reloads after a photo is deleted;
            // other feeds ignore the event.
            if (feeds.get(0).content_type == 5) {
                loadFeeds(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound by inject in onCreateView and stops event delivery once the view
        // is gone.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
}
