/*
 * Lists food items from the verified-drafts request page by page and opens the add-diet dialog for
 * a tapped item, using this fragment's recordDate. Each load, lazy or from reaching the list's
 * end, requests currentPage + 1. The response sets currentPage and totalPages and appends its
 * foods to items, the list the adapter shows. Nothing here clears items, so the list only grows.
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
import com.veldatia.food.adapter.UploadFoodListAdapter;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietUploadFragment extends BaseFragment {

    BooheeListView listView;
    LinearLayout emptyView;

    /**
     * Set by newInstance and passed to each AddDietFragment opened from the list.
     */
    public String recordDate;
    private UploadFoodListAdapter adapter;
    private List<UploadFoodItem> items = new ArrayList<>();

    /**
     * The starting 0 and 1 let the first call request page 1; after that they hold the last
     * response's values.
     */
    private int currentPage = 0;
    private int totalPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_upload, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        adapter = new UploadFoodListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, the same list the adapter holds.
                AddDietFragment fragment = AddDietFragment.newInstance(recordDate, items.get(position).code);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                                               .beginTransaction();
                transaction.add(fragment, "addDietFragment");
                transaction.commitAllowingStateLoss();
            }
        });
    }

    private void loadPage() {
        // For example, currentPage 3 and totalPages 3 give 4, so no request is made.
        int toLoadPage = currentPage + 1;
        // The first page is always requested; later pages only up to the known total.
        if (toLoadPage > 1 && toLoadPage > totalPages) {
            return;
        }
        // Unlike the favourites list, every page load here shows a spinner, which finish closes.
        showLoading();
        emptyView.setVisibility(View.GONE);
        Api.getVerifiedDrafts(toLoadPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // optInt gives 0 for a missing key, sending the next call back to page 1.
                    currentPage = object.optInt("page");
                    totalPages = object.optInt("total_pages");

                    List<UploadFoodItem> parseArray = com.alibaba.fastjson.JSONObject.parseArray(object.optString("foods"), UploadFoodItem.class);

                    // Only non-empty pages are appended; the empty view appears only when nothing
                    // has loaded yet.
                    if (parseArray != null && parseArray.size() > 0) {
                        items.addAll(parseArray);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.logDebug(msg);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    public static DietUploadFragment newInstance(String recordDate) {
        DietUploadFragment fragment = new DietUploadFragment();
        fragment.recordDate = recordDate;
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Continues from currentPage rather than starting over, so a repeated lazy load fetches
        // the next page.
        loadPage();
    }
}
