/*
 * Shows a paged list of foods for the category passed in the launching intent, and lets the user
 * narrow it with an action bar spinner of sub categories, pick a sort type in FoodSortView and set
 * an ascending toggle. Every such change runs resetPaging and then loadFoods. loadFoods builds its
 * URL from the shared fields categoryKind, categoryId, subCategoryId, orderBy, page and orderAsc.
 * showFoods adds each response to the foods list that the adapter also holds and advances page,
 * while the scroll callbacks request the next page once the last row is on screen. Sort types are
 * fetched separately to fill FoodSortView.
 */
package com.veldatia.food;

import android.support.v7.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.CategoryFoodListAdapter;
import com.veldatia.food.adapter.CategorySpinnerAdapter;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.SortType;
import com.veldatia.food.model.event.UnitEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.FoodSortView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodSortListActivity extends SwipeBackActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    TextView tvIngredient;
    ImageView indicator;
    RelativeLayout rlIngredient;
    ToggleButton sortBtn;
    RelativeLayout rlTop;
    ListView lvFoodList;
    FoodSortView foodSortView;

    private String    categoryKind;
    private Category  category;
    private int       categoryId;
    /**
     * A value of -1 means no sub category is chosen: buildFoodUrl then leaves out sub_value, and
     * the spinner's first entry sets it back to -1.
     */
    private int       subCategoryId = -1;
    private ActionBar actionBar;
    /**
     * page is the next page to request and only moves forward in showFoods after a page with data
     * arrives. lastLoadedPage is the highest page that scrolling has already asked for, so each
     * page is requested at most once between resets.
     */
    private int page         = 1;
    private int lastLoadedPage = 1;

    private List<Food>                foods = new ArrayList<>();
    private CategoryFoodListAdapter   foodAdapter;
    /**
     * orderAsc is 1 while the toggle is checked and 0 otherwise. orderBy holds the chosen SortType
     * index and is also handed to the adapter through setNutrient.
     */
    private int                       orderAsc      = 0;
    private int                       orderBy       = 1;
    /**
     * onScroll writes these two fields and onScrollStateChanged compares them: scrollEnd is one
     * past the last visible row, and the list is at its end when scrollEnd equals totalItemCount.
     */
    private int                       scrollEnd     = 0;
    private int                       totalItemCount = 0;
    private List<Category>            subCategories;
    private Spinner                   subCategorySpinner;
    private Handler                   handler       = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_sort_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // readIntent must run before setupActionBar, which needs category for the title and
        // spinner. It must also run before bindListeners, whose closing loadFoods builds its URL
        // from categoryKind and categoryId.
        readIntent();
        setupActionBar();
        bindListeners();
        loadSortTypes();
    }

    private void loadSortTypes() {
        // The sort view gets a new list only when the response holds a non-empty types array;
        // otherwise it keeps what it had.
        Api.getSortTypes(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<SortType> sortTypes = FastJsonUtils.parseJsonArray(object.optString("types"), SortType.class);
                if (sortTypes != null && sortTypes.size() > 0) {
                    foodSortView.setTypeList(sortTypes);
                }
            }
        });
    }

    private void bindListeners() {
        lvFoodList.setOnScrollListener(this);
        lvFoodList.setOnItemClickListener(this);
        foodSortView.setOnSortClickListener(new FoodSortView.OnSortClickListener() {
            @Override
            public void onSortTypeSelected(SortType type) {
                tvIngredient.setText(type.name);
                orderBy = type.index;
                // The reload runs 500 ms later on the handler. orderBy is already updated by then,
                // so the URL uses the new index. Picking twice within that time posts two reloads.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadFoods();
                    }
                }, 500L);
                // The ascending toggle is hidden only for the type whose code is changjian; its
                // checked state and orderAsc stay as they were.
                if (type.code.equals("changjian")) {
                    sortBtn.setVisibility(View.GONE);
                } else {
                    sortBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDismiss() {
                // Turns the indicator back to 0 degrees, the same as the hide branch in onClick.
                indicator.animate().rotation(0.0F).setDuration(500L).start();
            }
        });
        sortBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    orderAsc = 1;
                } else {
                    orderAsc = 0;
                }
                // Changing the direction drops the loaded pages and starts again from page 1.
                resetPaging();
                loadFoods();
            }
        });
        // The first page is requested here with orderBy 1, orderAsc 0 and no sub category.
        loadFoods();
    }

    /**
     * The view injector binds this to rl_ingredient. The indicator turns to 180 degrees while the
     * sort view is shown and back to 0 when it is hidden.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ingredient:
                MobclickAgent.onEvent(context, "click_ingredient_sort");
                if (foodSortView.isShowing()) {
                    foodSortView.hide();
                    indicator.animate().rotation(0.0F).setDuration(500L).start();
                } else {
                    foodSortView.show();
                    indicator.animate().rotation(180.0F).setDuration(500L).start();
                }
                break;
        }
    }

    private void readIntent() {
        // If category is missing, categoryId stays 0 and subCategories stays null, so the URL
        // carries value=0.
        categoryKind = getIntent().getStringExtra("key_category_kind");
        category = (Category) getIntent().getSerializableExtra("key_category");
        if (category != null) {
            categoryId = category.id;
            subCategories = category.sub_categories;
        }
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null && category != null) {
            actionBar.setTitle(category.name);
            // The spinner is added only when the category reports sub categories; without it,
            // subCategoryId stays -1 for the whole screen.
            if (category.sub_category_count > 0) {
                actionBar.setDisplayShowCustomEnabled(true);
                setupSpinner();
            }
        }
    }

    private class SpinnerItemSelectedListener implements
            Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // position 0 is the "all" entry, the others map to sub categories
            if (position > 0) {
                // Example: with sub categories A and B, position 2 maps to index 1, so B's id
                // becomes subCategoryId.
                subCategoryId = category.sub_categories.get(position - 1).id;
            } else {
                subCategoryId = -1;
            }
            resetPaging();
            loadFoods();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void setupSpinner() {
        // The spinner is inflated without a parent and placed as the action bar custom view, which
        // setupActionBar has just enabled.
        subCategorySpinner = (Spinner) LayoutInflater.from(activity).inflate(
                R.layout.view_spinner, null);
        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(activity,
                buildSpinnerItems());
        subCategorySpinner.setAdapter(adapter);
        // The first selection is set to the all entry before the listener is attached.
        subCategorySpinner.setSelection(0, true);
        subCategorySpinner
                .setOnItemSelectedListener(new SpinnerItemSelectedListener());
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = 0x15; // vertically centered, right aligned
        actionBar.setCustomView(subCategorySpinner, params);
    }

    /**
     * Position 0 is the fixed all label, followed by one entry per sub category in list order, so
     * entry i+1 matches sub_categories index i, as the spinner listener expects.
     */
    private List<String> buildSpinnerItems() {
        List<String> items = new ArrayList<String>();
        items.add("全部");
        if (subCategories != null && subCategories.size() > 0) {
            for (int i = 0; i < subCategories.size(); i++) {
                items.add(subCategories.get(i).name);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes foods directly, the same list the adapter displays.
        DetailInfoActivity.start(activity, foods.get(position).code);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: after page 1 arrives, page is 2 and lastLoadedPage is 1. When the list comes to
        // rest with its last row visible, lastLoadedPage becomes 2 and page 2 is requested. Pages
        // up to 10 load this way; once page reaches 11, scrolling loads nothing more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && totalItemCount == scrollEnd && page <= 10
                && page > lastLoadedPage) {
            lastLoadedPage = page;
            loadFoods();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: with the first visible row at 12 and 8 rows visible, scrollEnd is 20; with a
        // total of 20, the last row is on screen.
        scrollEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void onEventMainThread(UnitEvent event) {
        if (foodAdapter != null) {
            // Only redraws the existing rows; no data is fetched again when a UnitEvent arrives.
            foodAdapter.notifyDataSetChanged();
        }
    }

    private void loadFoods() {
        // showLoading here is paired with dismissLoading in the callback's finish.
        showLoading();
        final String url = buildFoodUrl();
        BooheeClient.getInstance("food").get(url,
                new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        try {
                            // A parse failure is only printed, so showFoods is not called and page
                            // does not advance. An answer to a query or page no longer asked for
                            // is dropped.
                            List<Food> transitionalFoods = JSON.parseArray(object.optString("foods"), Food.class);
                            if (url.equals(buildFoodUrl())) {
                                FoodSortListActivity.this.showFoods(transitionalFoods);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void finish() {
                        FoodSortListActivity.this.dismissLoading();
                    }
                }, activity);
    }

    private String buildFoodUrl() {
        // Example: kind group, value 5, orderBy 1, page 2 and orderAsc 0 with no sub category give
        // /fb/v1/foods?kind=group&value=5&order_by=1&page=2&order_asc=0.
        if (subCategoryId == -1) {
            // request url does not contain the sub_value param
            return String.format("/fb/v1/foods?kind=%1$s&value=%2$d&order_by=%3$s&page=%4$d&order_asc=%5$d",
                    categoryKind, categoryId, orderBy,
                    page, orderAsc);
        } else {
            // request url contains the sub_value param
            return String.format(
                    "/fb/v1/foods?kind=%1$s&value=%2$d&sub_value=%3$d&order_by=%4$s&page=%5$d&order_asc=%6$d",
                    categoryKind, categoryId, subCategoryId, orderBy, page, orderAsc);
        }
    }

    /**
     * Notifying right away empties the visible list before the new first page arrives. With page
     * and lastLoadedPage both at 1, scrolling cannot start a load until showFoods moves page to 2.
     */
    private void resetPaging() {
        page = 1;
        lastLoadedPage = 1;
        scrollEnd = 0;
        totalItemCount = 0;
        foods.clear();
        if (foodAdapter != null) {
            foodAdapter.notifyDataSetChanged();
        }
    }

    private void showFoods(List<Food> foods) {
        // On page 1 a new adapter is built over this.foods with the current orderBy. An empty
        // first page hides rl_top, leaves the list as resetPaging cleared it and keeps page at 1.
        if (page == 1) {
            if (foods != null && foods.size() > 0) {
                rlTop.setVisibility(View.VISIBLE);
                this.foods.clear();
                this.foods.addAll(foods);
                foodAdapter = new CategoryFoodListAdapter(activity, this.foods);
                foodAdapter.setNutrient(orderBy);
                lvFoodList.setAdapter(foodAdapter);
                foodAdapter.notifyDataSetChanged();
                page++;
            } else {
                rlTop.setVisibility(View.GONE);
            }
        } else {
            // Later pages are appended to the list the adapter already holds, so notifying is
            // enough.
            this.foods.addAll(foods);
            foodAdapter.notifyDataSetChanged();
            page++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the activity only when categoryKind is non-empty and category is non-null; otherwise
     * it shows the error_parameter toast and nothing starts. The extra keys must match the ones
     * readIntent reads.
     */
    public static void start(Context context, String categoryKind, Category category) {
        if (!TextUtils.isEmpty(categoryKind) && category != null) {
            Intent intent = new Intent(context, FoodSortListActivity.class);
            intent.putExtra("key_category_kind", categoryKind);
            intent.putExtra("key_category", category);
            context.startActivity(intent);
        } else {
            LogUtils.showLongToast(context.getString(R.string.error_parameter));
        }
    }
}
