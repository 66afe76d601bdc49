/*
 * Lists the user's favourite foods page by page and opens the add-diet dialog for a tapped food,
 * using this fragment's recordDate. A lazy load resets the list and requests page 1; reaching the
 * list's end requests the next page until the server's total is reached. currentPage, totalPages
 * and favourites are shared between the adapter, the load-more listener and the response callback.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FavourFoodListAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietFavoriteFragment extends BaseFragment {

    BooheeListView listView;
    LinearLayout emptyView;

    /**
     * Set by newInstance and passed to every AddDietFragment opened from the list; it is not kept
     * in saved state.
     */
    public String recordDate;
    private FavourFoodListAdapter adapter;
    /**
     * The adapter holds this same list, so each change is followed by notifyDataSetChanged.
     */
    private List<CollectFood> favourites = new ArrayList<>();

    /**
     * currentPage is the last page received and totalPages the server's count; the starting 0 and
     * 1 let the first request through.
     */
    private int currentPage = 0;
    private int totalPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_favorite, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        adapter = new FavourFoodListAdapter(getActivity(), favourites);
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
                // position indexes favourites directly; the dialog is added without a container
                // and committed allowing state loss.
                AddDietFragment fragment = AddDietFragment.newInstance(recordDate, favourites.get(position).code);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                                               .beginTransaction();
                transaction.add(fragment, "addDietFragment");
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Clears the counters and rows, then loads page 1; loading only decides whether a spinner is
     * shown.
     */
    private void reload(boolean loading) {
        currentPage = 0;
        totalPages = 1;
        favourites.clear();
        adapter.notifyDataSetChanged();
        loadPage(loading);
    }


    private void loadPage(final boolean loading) {
        // For example, after a response with page 2 and total_pages 2, the next call computes 3
        // and returns without a request.
        int toLoadPage = currentPage + 1;
        // The first page is always requested; later pages only up to the known total.
        if (toLoadPage > 1 && toLoadPage > totalPages) {
            return;
        }
        if (loading) {
            showLoading();
        }
        emptyView.setVisibility(View.GONE);
        // The page number and account token go in the query string sent through the ifood client.
        String url = String.format("/v2/favorite_foods?page=%d&token=%s", toLoadPage, AccountUtils.getToken());
        BooheeClient.getInstance("ifood")
                .get(url, new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        try {
                            // optInt yields 0 for a missing key, which sets currentPage back so
                            // the next call asks for page 1 again.
                            currentPage = object.optInt("page");
                            totalPages = object.optInt("total_pages");

                            List<CollectFood> parseArray = com.alibaba.fastjson.JSONObject.parseArray(object.optString("foods"), CollectFood.class);

                            // An empty page shows the empty view only when nothing has loaded
                            // before, so earlier rows stay visible.
                            if (parseArray != null && parseArray.size() > 0) {
                                favourites.addAll(parseArray);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (favourites.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is printed and leaves the list and counters as they
                            // were after the two optInt reads.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        LogUtils.logDebug(msg);
                    }

                    @Override
                    public void finish() {
                        // The spinner is closed only if loadPage showed it.
                        if (loading) {
                            dismissLoading();
                        }
                    }
                }, getActivity());
    }

    public static DietFavoriteFragment newInstance(String recordDate) {
        DietFavoriteFragment fragment = new DietFavoriteFragment();
        fragment.recordDate = recordDate;
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Each lazy load starts over from page 1 without a spinner.
        reload(false);
    }
}
