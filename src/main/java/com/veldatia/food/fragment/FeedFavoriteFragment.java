/*
 * Shows the user's favorited articles as a paged list that loads more on scroll and opens an
 * article's detail on tap. page and totalPages track the server's paging. refresh resets them and
 * clears the list, then loadPage requests the next page and appends the returned items. A
 * FeedFavoriteEvent on EventBus triggers a full refresh.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FeedCollectionAdapter;
import com.veldatia.food.model.CollectFeed;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedFavoriteFragment extends BaseFragment {

    BooheeListView  listView;
    LinearLayout    emptyView;

    private FeedCollectionAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and appended in place and then announced
     * with notifyDataSetChanged.
     */
    private List<CollectFeed>     feeds    = new ArrayList<>();
    /**
     * Last page received from the server; 0 means nothing has loaded yet.
     */
    private int                   page     = 0;
    private int                   totalPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, contentView);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        refresh(true);
    }

    private void initList() {
        adapter = new FeedCollectionAdapter(getActivity(), feeds);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadPage(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedDetailActivity.startFeedDetail(getActivity(), feeds.get(position).item_id,
                        feeds.get(position).type, feeds.get(position).link);
            }
        });
    }

    private void refresh(boolean showLoading) {
        page = 0;
        totalPages = 1;
        feeds.clear();
        adapter.notifyDataSetChanged();
        loadPage(showLoading);
    }

    private void loadPage(final boolean showLoading) {
        // Requests only the first page or a page within the server total. For example, with page 3
        // and totalPages 3, toLoadPage is 4 and nothing is sent, which ends load-more.
        final int toLoadPage = page + 1;
        if (toLoadPage <= 1 || toLoadPage <= totalPages) {
            if (showLoading)
                showLoading();
            emptyView.setVisibility(View.GONE);
            Api.getFavoriteArticles(toLoadPage, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    try {
                        // The server's page numbers replace the local ones, so the next call asks
                        // for the page after the one that arrived.
                        page = object.optInt("page");
                        totalPages = object.optInt("total_pages");
                        List<CollectFeed> list = com.alibaba.fastjson.JSONObject.parseArray(object.optString("items"), CollectFeed.class);
                        if (list != null && list.size() > 0) {
                            feeds.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else if (feeds.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String msg) {
                    LogUtils.showShortToast(msg);
                }

                @Override
                public void finish() {
                    if (showLoading)
                        dismissLoading();
                }

            });
        }
    }

    /**
     * EventBus calls this on the main thread for each FeedFavoriteEvent, reloading from page 1
     * with the loading indicator shown.
     */
    public void onEventMainThread(FeedFavoriteEvent event) {
        refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
