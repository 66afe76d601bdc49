/*
 * Lists the user's favorite foods page by page from the /v2/favorite_foods endpoint, loads more
 * when the list reaches its end and opens a food's detail on tap. refresh clears the list and
 * fetches page 1. loadFavorites derives the next page from the last page the server reported and
 * stops once totalPages is passed. A FoodFavoriteEvent triggers a refresh, and EventBus
 * registration spans onCreate to onDestroy rather than the view's lifetime.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.CollectionAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodFavoriteFragment extends BaseFragment {
    BooheeListView listView;
    LinearLayout emptyLayout;

    private List<CollectFood> foods = new ArrayList<>();
    private CollectionAdapter adapter;

    /**
     * page is the last page loaded, 0 before any; totalPages starts at 1, so the first request is
     * allowed.
     */
    private int page = 0;
    private int totalPages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_favorite, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The first load comes after initViews, because refresh notifies the adapter created
        // there.
        refresh(true);
    }

    private void initViews() {
        adapter = new CollectionAdapter(getActivity(), foods);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFavorites(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes foods directly, the same list the adapter shows.
                DetailInfoActivity.launch(getActivity(), foods.get(position).code);
            }
        });
    }

    private void refresh(boolean showProgress) {
        page = 0;
        totalPages = 1;
        foods.clear();
        // Notifying before the request empties the visible list at once instead of waiting for the
        // reply.
        adapter.notifyDataSetChanged();
        loadFavorites(showProgress);
    }

    private void loadFavorites(final boolean showProgress) {
        // Next page after the last loaded one; the local shadows the field, so this.page is the
        // field.
        int page = this.page + 1;

        // The first page always goes out, e.g. with page 2 and totalPages 2 the next page 3 is
        // skipped.
        if (page > 1 && page > this.totalPages)
            return;

        if (showProgress) showLoading();
        emptyLayout.setVisibility(View.GONE);
        String url = String.format("/v2/favorite_foods?page=%d&token=%s", page, AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                try {
                    // The field takes the page the server reports, so the next load asks for the
                    // page after it.
                    FoodFavoriteFragment.this.page = json.optInt("page");
                    totalPages = json.optInt("total_pages");
                    List<CollectFood> foodList = com.alibaba.fastjson.JSONObject.parseArray(json.optString("foods"), CollectFood.class);
                    if (null != foodList
                            && foodList.size() > 0) {
                        foods.addAll(foodList);
                        adapter.notifyDataSetChanged();
                    } else if (foods.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.showLongToast(message);
            }

            @Override
            public void finish() {
                // Dismisses the loading dialog only when this call showed it.
                if (showProgress)
                    FoodFavoriteFragment.this.dismissLoading();
            }
        }, getActivity());
    }

    public void onEventMainThread(FoodFavoriteEvent event) {
        refresh(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
