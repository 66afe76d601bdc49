/*
 * Shows a food search list that is fetched page by page from Api.searchFoods and filtered by
 * keyword, category, a server sort type with ascending or descending order, and a recommended-only
 * flag. The sort types are fetched once in onViewCreated and handed to FoodSortView. Choosing a
 * type, flipping the order toggle, ticking the recommend box or calling updateKeyword all run
 * resetPaging and then requestFoods. requestFoods passes its result to showFoods, which replaces
 * the list on page 1 and appends after that, while the scroll listener asks for further pages. The
 * mode field decides whether tapping an item opens a detail screen or returns the food for
 * comparison.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodListAdapter;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.FoodTag;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFoodFragment extends BaseFragment {

    RecyclerView rvTag;
    TextView tvIngredient;
    ImageView indicator;
    RelativeLayout rlIngredient;
    ToggleButton sortBtn;
    RelativeLayout rlTop;
    ListView lvFoodList;
    FoodSortView foodSortView;
    TextView tvNull;
    CheckBox cbRecommend;

    private FoodListAdapter adapter;

    /**
     * page is the next page expected to load and lastPage is the page last requested. showFoods
     * advances page only after a non-empty result, so page > lastPage means the previous request
     * has delivered rows.
     */
    private int page = 1, lastPage = 1;
    /**
     * onScroll sets this to the first visible position plus the visible count, so it equals
     * totalItemCount when the last row is on screen.
     */
    private int lastVisibleItem = 0;
    private int totalItemCount = 0;
    /**
     * Counts the paging resets, so an answer to a request made before the last reset is dropped.
     */
    private int resetCount = 0;
    private List<Food> foods = new ArrayList<>();
    private String keyword = "";
    /**
     * Sent to the server as "asc" or "desc" and driven by sortBtn.
     */
    private String sortOrder = "desc";
    /**
     * Code of the chosen sort type; it is empty for the prepended common entry, which also makes
     * findSortIndex fall back to 1.
     */
    private String sortCode = "";
    private Handler handler = new Handler();
    private String category = "";
    private List<SortType> sortTypes = new ArrayList<>();
    /**
     * "1" while the recommend box is checked and empty otherwise; it is passed unchanged to
     * searchFoods.
     */
    private String recommendFlag = "";
    /**
     * True while clearFilters unchecks the recommend box, so its change listener asks for nothing.
     */
    private boolean clearingFilters;

    private String sourceTag = "";
    /**
     * When this equals "COMPARE_MODE", taps return the food instead of opening details, the
     * recommend box is hidden and the adapter is put into compare mode. Any other value, including
     * empty, behaves as a normal search.
     */
    private String mode = "";

    public static SearchFoodFragment newInstance(String keyword) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.keyword = keyword;
        return fragment;
    }

    public static SearchFoodFragment newCategoryInstance(String category) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.category = category;
        return fragment;
    }

    /**
     * sourceTag is only forwarded to searchFoods, and keyword seeds the first search.
     */
    public static SearchFoodFragment newCompareInstance(String mode, String sourceTag, String keyword) {
        SearchFoodFragment fragment = new SearchFoodFragment();
        fragment.mode = mode;
        fragment.sourceTag = sourceTag;
        fragment.keyword = keyword;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_food, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
        loadSortTypes();
    }

    /**
     * The arrow turns to 180 degrees when the picker opens and back to 0 when it closes, each over
     * 500 ms. The empty-result text is hidden before the picker opens.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ingredient:
                MobclickAgent.onEvent(getActivity(), "click_search_sort");
                if (foodSortView.isShowing()) {
                    foodSortView.hide();
                    indicator.animate().rotation(0).setDuration(500).start();
                } else {
                    tvNull.setVisibility(View.GONE);
                    foodSortView.show();
                    indicator.animate().rotation(180).setDuration(500).start();
                }
                break;
        }
    }

    /**
     * Drops the current rows and paging state before the new keyword is set, so the new search
     * starts again at page 1.
     */
    public void updateKeyword(String keywords) {
        resetPaging();
        keyword = keywords;
        requestFoods();
    }

    /**
     * position indexes foods directly, which matches the rows because the adapter is built on the
     * same list. In compare mode an AddCompareEvent carrying the tapped food's code is handed to
     * EventBus and the host activity is finished; otherwise DetailInfoActivity opens for that
     * code.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equals("COMPARE_MODE")) {
                    EventBus.getDefault().post(new AddCompareEvent(foods.get(position).code));
                    getActivity().finish();
                } else {
                    DetailInfoActivity.start(getActivity(), foods.get(position).code);
                }
            } else {
                DetailInfoActivity.start(getActivity(), foods.get(position).code);
            }
        }
    };

    private void loadSortTypes() {
        Api.getSortTypes(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (getView() == null) return;
                // parseList can return null or an empty list; the picker is then left without
                // types and findSortIndex returns 1.
                sortTypes = FastJsonUtils.parseJsonArray(object.optString("types"), SortType.class);
                if (sortTypes != null && sortTypes.size() > 0) {
                    // Puts the common entry first with index 99 and selects it, so the picker
                    // opens on the unsorted view.
                    sortTypes.add(0, new SortType("changjian", "常见", 99));
                    foodSortView.setTypeList(sortTypes);
                    foodSortView.setSelectIndex(0);
                }
            }
        });
    }

    private void setupListeners() {
        lvFoodList.setOnScrollListener(scrollListener);

        lvFoodList.setOnItemClickListener(itemClickListener);

        foodSortView.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
            @Override
            public void onSortTypeSelected(SortType type) {
                tvIngredient.setText(type.name);
                sortCode = type.code;
                // The common entry sends no sort code, hides the order toggle and restores the
                // recommend box. Any real sort type clears the recommend flag and hides the box,
                // so a sorted search goes out without that flag.
                if (type.code.equals("changjian")) {
                    sortCode = "";
                    sortBtn.setVisibility(View.GONE);
                    updateRecommendVisibility();
                } else {
                    recommendFlag = "";
                    // If the box was checked, this call also runs its change listener, which
                    // resets paging and issues a request of its own before the delayed one below.
                    cbRecommend.setChecked(false);
                    sortBtn.setVisibility(View.VISIBLE);
                    cbRecommend.setVisibility(View.GONE);
                }
                // The paging reset and reload run 500 ms later on the main-thread Handler, not
                // inside the selection callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestFoods();
                    }
                }, 500);
            }

            @Override
            public void onDismiss() {
                indicator.animate().rotation(0).setDuration(500).start();
            }
        });

        sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means ascending; either change restarts the search from page 1.
                if (isChecked) {
                    sortOrder = "asc";
                } else {
                    sortOrder = "desc";
                }
                resetPaging();
                requestFoods();
            }
        });

        cbRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (clearingFilters) return;
                if (isChecked) {
                    recommendFlag = "1";
                } else {
                    recommendFlag = "";
                }
                if (foodSortView.isShowing()) {
                    foodSortView.hide();
                }
                resetPaging();
                requestFoods();
            }
        });

        // Runs the first search as soon as the listeners exist, alongside loadSortTypes, so the
        // first page goes out with an empty sortCode.
        updateRecommendVisibility();

        requestFoods();
    }

    // loads the next page once the list is scrolled to its end, up to 10 pages
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // scrollState 0 is the idle state. After page 1 loads, page is 2 and lastPage is 1;
            // scrolling to the bottom sets lastPage to 2 and requests page 2. Until that page
            // arrives, page equals lastPage, so further idle events do nothing. After page 10
            // loads, page becomes 11 and the page <= 10 check stops further requests. An empty
            // page also stops them, because it leaves page equal to lastPage.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount == lastVisibleItem && page <= 10 && page > lastPage) {
                lastPage = page;
                requestFoods();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItem) {
            lastVisibleItem = firstVisibleItem + visibleItemCount;
            totalItemCount = totalItem;
        }
    };


    /**
     * Compare mode uses INVISIBLE rather than GONE, so the box keeps its space in the layout.
     */
    private void updateRecommendVisibility() {
        if (!TextUtils.isEmpty(mode) && mode.equals("COMPARE_MODE")) {
            cbRecommend.setVisibility(View.INVISIBLE);
        } else {
            cbRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keyword and category are URL-encoded as UTF-8. Every Java runtime supports UTF-8, so the
     * catch branch, which returns without a request, is not expected to run.
     */
    private void requestFoods() {
        String encode;
        String cateCode;
        try {
            encode = URLEncoder.encode(keyword, "UTF-8");
            cateCode = URLEncoder.encode(category, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        tvNull.setVisibility(View.GONE);
        MobclickAgent.onEvent(getActivity(), "click_food_search");
        showLoading();
        // lastPage, not page, is the page number sent; on the first page both are 1.
        final int requestReset = resetCount;
        Api.searchFoods(encode, cateCode, lastPage, sortCode, sortOrder, sourceTag, recommendFlag, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (requestReset != resetCount) return;
                try {
                    FastJsonUtils.parseJsonArray(object.optString("tags"), FoodTag.class);
                    // Any exception during parsing or display is printed and dropped, leaving the
                    // list as it was. The keyword is saved to preferences only after the items
                    // parse.
                    List<Food> foodList = FastJsonUtils.parseJsonArray(object.optString("items"), Food.class);
                    PrefUtils.saveSearchKeyword(keyword);
                    showFoods(foodList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void finish() {
                hideLoading();
            }
        });
    }

    /**
     * Page 1 replaces foods and builds a fresh adapter whose display mode comes from
     * findSortIndex. An empty page 1 hides the list and shows tvNull with the no-suggestion text
     * when the recommend box is checked, and the no-result text otherwise. Later pages append and
     * notify, and an empty later page changes nothing.
     */
    private void showFoods(List<Food> foodList) {
        if (page == 1) {
            if (foodList != null && foodList.size() > 0) {
                foods.clear();
                foods.addAll(foodList);
                adapter = new FoodListAdapter(getActivity(), foods);
                adapter.setDisplayMode(findSortIndex(sortCode));
                if (!TextUtils.isEmpty(mode)) {
                    if (mode.equals("COMPARE_MODE")) {
                        adapter.setCompareMode(mode);
                    }
                }
                lvFoodList.setAdapter(adapter);
                lvFoodList.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Only a non-empty result advances page, which is what lets the scroll listener
                // ask for the following page.
                page++;
            } else {
                lvFoodList.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);

                if (cbRecommend.isChecked()) {
                    tvNull.setText(getString(R.string.search_no_suggest));
                } else {
                    tvNull.setText(getString(R.string.search_no_result));
                }
            }
        } else {
            if (foodList != null && foodList.size() > 0) {
                foods.addAll(foodList);
                adapter.notifyDataSetChanged();
                page++;
            }
        }
    }

    /**
     * Returns the index of the sort type whose code matches, or 1 when the types are missing or
     * nothing matches. For example, with the common entry selected sortCode is "", which does not
     * equal that entry's code, so 1 is returned rather than 99.
     */
    private int findSortIndex(String sortCode) {
        if (sortTypes == null || sortTypes.size() == 0) return 1;
        for (SortType type : sortTypes) {
            if (type.code.equals(sortCode)) {
                return type.index;
            }
        }
        return 1;
    }

    /**
     * foods is cleared in place, so the existing adapter still holds the same list and notifying
     * it empties the rows at once.
     */
    private void resetPaging() {
        resetCount++;
        page = 1;
        lastPage = 1;
        lastVisibleItem = 0;
        totalItemCount = 0;
        foods.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the current rows when a UnitEvent arrives; EventBus delivers onEventMainThread
     * handlers on the main thread.
     */
    public void onEventMainThread(UnitEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }

    /**
     * Clears category and the recommend flag without starting a request of its own. Unchecking a
     * checked box starts none either, so the caller's next search is the only one.
     */
    public void clearFilters() {
        category = "";
        clearingFilters = true;
        cbRecommend.setChecked(false);
        clearingFilters = false;
        recommendFlag = "";
    }
}
