/*
 * Lets the user search foods for a diet record and pick one to add. Typing shows a prompt row; the
 * editor action or a tap on that prompt runs searchFromInput, and a SearchEvent runs searchFor.
 * Both reset paging and call doSearch, whose callback feeds showResults. Scrolling to the end of
 * the list fetches further pages into the same foods list, which the adapter and item clicks
 * share. While the box is empty, a pager of recent-search, favorite and upload fragments is shown
 * instead. Events arrive only between the register in onCreate and the unregister in onDestroy.
 */
package com.veldatia.food;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.ArrayPagerAdapter;
import com.veldatia.food.adapter.SearchListAdapter;
import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.DietFavoriteFragment;
import com.veldatia.food.fragment.DietHistoryFragment;
import com.veldatia.food.fragment.DietUploadFragment;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietSearchActivity extends SwipeBackActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    EditText searchInput;
    ImageView clearButton;
    ListView resultList;
    TextView nullTip;
    TextView searchTip;
    LinearLayout resultLayout;

    NormalPagerSlidingTabStrip slidingTabs;
    ViewPager viewPager;
    private ActionBar actionBar;
    private TextView numberText;
    private View customView;

    /**
     * Taken from the RECORD_ON extra and handed unchanged to the favorite, upload and add-diet
     * fragments.
     */
    private String recordOn;

    /**
     * Keyword reused when loading later pages and saved to history; set from the input box or from
     * a SearchEvent.
     */
    private String queryString;
    /**
     * Next page to request. It stays 1 until a non-empty first result and then grows by one after
     * each non-empty page, so it also tells showResults whether to replace or append.
     */
    private int page = 1;
    /**
     * Highest page already requested by scrolling, so each page is requested once even if the
     * idle-at-bottom state repeats.
     */
    private int lastRequestedPage = 1;
    /**
     * Set by onScroll; when it equals totalItemCount the last row is on screen.
     */
    private int lastVisibleIndex = 0;
    private int totalItemCount = 0;
    private List<String> historyList = new ArrayList<>();
    private List<Food> foods = new ArrayList<>();
    private SearchListAdapter searchAdapter;

    /**
     * Count of type-1 diet edits seen on this screen, shown in the action bar number label.
     */
    private int editCount = 0;

    /**
     * Titles matched by index to the fragments list built in initFragments.
     */
    private String[] tabTitles = {"最近搜过", "我的收藏", "我的上传"};
    private List<Fragment> fragments = new ArrayList<>();
    private DietHistoryFragment historyFragment;
    private DietFavoriteFragment favoriteFragment;
    private DietUploadFragment uploadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_search);
        ButterKnife.inject(this);
        MobclickAgent.onEvent(context, "view_search");
        EventBus.getDefault().register(this);

        recordOn = getIntent().getStringExtra("RECORD_ON");
        // bindListeners needs the injected views, so it must follow ButterKnife.inject.
        // initFragments must run before initViewPager, because the pager adapter takes the
        // fragments list and the page listener reads favoriteFragment and uploadFragment.
        bindListeners();
        initActionBar();
        initFragments();
        initViewPager();
    }

    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("饮食分析");
        actionBar.setDisplayShowCustomEnabled(true);
        // Tapping this custom action bar view closes the screen; its number label stays hidden
        // until the first edit event.
        customView = LayoutInflater.from(baseContext).inflate(R.layout.view_add_food_complete, null);
        numberText = (TextView) customView.findViewById(R.id.tv_number);
        numberText.setVisibility(View.INVISIBLE);
        ActionBar
                .LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        actionBar.setCustomView(customView, lp);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindListeners() {
        resultList.setOnItemClickListener(this);
        resultList.setOnScrollListener(this);

        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnEditorActionListener(new SearchOnEditorActionListener());
    }

    private void initFragments() {
        historyFragment = DietHistoryFragment.newInstance();
        fragments.add(historyFragment);
        favoriteFragment = DietFavoriteFragment.newInstance(recordOn);
        fragments.add(favoriteFragment);
        uploadFragment = DietUploadFragment.newInstance(recordOn);
        fragments.add(uploadFragment);
    }

    private void initViewPager() {
        // A limit of 3 keeps all three tab fragments alive. Favorites and uploads are reloaded on
        // selection only when they report needsRefresh.
        viewPager.setOffscreenPageLimit(3);
        ViewUtils.removeRestoredFragments(getSupportFragmentManager(), R.id.viewpager);
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 1 && favoriteFragment.needsRefresh()) {
                    favoriteFragment.refresh();
                } else if (i == 2 && uploadFragment.needsRefresh()) {
                    uploadFragment.refresh();
                }
            }
        });
    }

    /**
     * Setting the text fires SearchTextWatcher, which shows the search tip; doSearch runs
     * afterwards and hides it again, so this order leaves only results visible.
     */
    private void searchFor(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            page = 1;
            lastRequestedPage = 1;
            searchInput.setText(searchKey);
            searchInput.setSelection(searchKey.length());
            doSearch(searchKey);
        }
    }

    /**
     * Empty input only shows a toast; otherwise paging restarts at page 1 so that showResults
     * replaces the list.
     */
    private void searchFromInput() {
        queryString = searchInput.getText().toString();
        if (!TextUtils.isEmpty(queryString)) {
            page = 1;
            lastRequestedPage = 1;
            doSearch(queryString);
        } else {
            LogUtils.showShortToast(getResources().getString(R.string.search_input_null));
        }
    }

    private void doSearch(String keyword) {
        searchTip.setVisibility(View.GONE);
        // An encoding failure abandons the search, and the empty-string check below skips the
        // request for an empty keyword.
        String utfStr = "";
        try {
            utfStr = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(utfStr)) {
            MobclickAgent.onEvent(context, "click_food_search");
            showProgress();
            // Requests the current page. ok parses the items array into Food objects for
            // showResults, and finish hides the progress and keyboard. Any exception there is only
            // printed, leaving the list as it was. A page of an earlier search is dropped.
            final int requestedPage = page;
            Api.searchFoods(utfStr, null, page, null, "desc", null, null, context, new
                    JsonCallback(this) {
                        @Override public void ok(JSONObject object) {
                            super.ok(object);
                            try {
                                List<Food> items = JSON.parseArray(object.optString
                                        ("items"), Food.class);
                                if (requestedPage == page && keyword.equals(queryString)) {
                                    showResults(items);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override public void finish() {
                            hideProgress();
                            KeyBoardUtils.hideKeyboard(DietSearchActivity.this.context, searchInput);
                        }
                    });
        }
    }

    /**
     * Page 1 replaces foods, records the keyword in history and installs a fresh adapter; later
     * pages append to the same list. page advances only on a non-empty result, so an empty later
     * page stops scroll paging because page no longer exceeds lastRequestedPage. An empty first
     * page shows the no-result tip.
     */
    private void showResults(List<Food> results) {
        resultLayout.setVisibility(View.VISIBLE);
        if (page == 1) {
            if (results != null && results.size() > 0) {
                foods.clear();
                foods.addAll(results);
                saveHistory(queryString);
                searchAdapter = new SearchListAdapter(context, foods);
                resultList.setAdapter(searchAdapter);
                resultList.setVisibility(View.VISIBLE);
                nullTip.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                page++;
            } else {
                // 无搜索结果时显示提示
                resultList.setVisibility(View.GONE);
                nullTip.setVisibility(View.VISIBLE);
            }
        } else {
            if (results != null && results.size() > 0) {
                foods.addAll(results);
                searchAdapter.notifyDataSetChanged();
                page++;
            }
        }
    }

    /**
     * History is one string of keywords joined by ##, oldest first, at most ten. A repeated
     * keyword moves to the end; at ten entries the oldest is dropped before adding. Example:
     * stored a##b, saving a gives [b, a], stored as b##a. The first save writes keyword##, and
     * String.split drops the trailing empty piece. The event lets the history tab reload.
     */
    public static void saveHistory(String keyWord) {
        String keys = PrefUtils.getSearchHistory();
        if (TextUtils.isEmpty(keys)) {
            PrefUtils.saveSearchHistory(keyWord + "##");
        } else {
            List<String> histories = toList(keys.split("##"));
            if (histories.contains(keyWord)) {
                histories.remove(histories.indexOf(keyWord));

            }
            if (histories.size() >= 10) {
                histories.remove(0);
            }
            histories.add(keyWord);
            PrefUtils.saveSearchHistory(joinHistory(histories));
        }
        EventBus.getDefault().post(new SearchHistoryEvent());
    }

    /**
     * Appends ## after every entry, then cuts at the last ##, so [b, a] becomes b##a##, then b##a;
     * a null or empty list gives an empty string.
     */
    private static String joinHistory(List<String> historyList) {
        String history = "";
        if (historyList == null || historyList.size() == 0) {
            return history;
        }
        for (int i = 0; i < historyList.size(); i++) {
            history = history + historyList.get(i) + "##";
        }
        history = history.substring(0, history.lastIndexOf("##"));
        return history;
    }

    private static List<String> toList(String[] result) {
        List<String> list = new ArrayList<String>();
        if (result == null || result.length == 0) {
            return list;
        }
        for (int i = 0; i < result.length; i++) {
            list.add(result[i]);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_result:
                // position indexes foods directly, which matches the adapter because both use that
                // list. The fragment is added with no container, and commitAllowingStateLoss lets
                // the commit proceed even after the activity state is saved.
                if (!isFinishing()) {
                    AddDietFragment fragment = AddDietFragment.newInstance(recordOn, foods
                            .get(position).code);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.add(fragment, "addDietFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Reached through the click bindings the view injector sets on the back button, the search tip
     * and the clear button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.anim_top_bottom);
                break;
            case R.id.search_tip:
                searchFromInput();
                break;
            case R.id.iv_clear:
                clearInput();
                break;
        }
    }

    /**
     * Emptying the text also triggers SearchTextWatcher, which hides these same views.
     */
    private void clearInput() {
        searchInput.setText("");
        resultList.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page once scrolling stops with the last row visible. Example: after page
        // 1 shows, page is 2 and lastRequestedPage 1, so page 2 is requested and lastRequestedPage
        // becomes 2. Another idle at the bottom does nothing until that page arrives and page
        // becomes 3. No request goes past page 10.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && totalItemCount == lastVisibleIndex) {
            if (page <= 10 && page > lastRequestedPage) {
                lastRequestedPage = page;
                doSearch(queryString);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only records positions; onScrollStateChanged decides whether to load.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;

    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the clear button and a prompt row quoting the text, and hides
            // the no-result tip. Empty text hides the whole result area, uncovering the tab pager.
            if (!TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                searchTip.setVisibility(View.VISIBLE);
                searchTip.setText(String.format("搜索 “%s”", s.toString()));
                nullTip.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                searchTip.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.hideKeyboard(context, searchInput);
    }

    private class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, not only a search key, runs the input search and is reported as
            // handled.
            searchFromInput();
            return true;
        }
    }

    /**
     * context must be an Activity, because it is cast to apply the slide-in transition after
     * starting.
     */
    public static void start(Context context, String recordOn) {
        Intent intent = new Intent(context, DietSearchActivity.class);
        intent.putExtra("RECORD_ON", recordOn);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim
                .anim_top_bottom);
    }

    @Override public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.anim_top_bottom);
    }

    public void onEventMainThread(DietEvent event) {
        // Only edit type 1 counts. The label shows the running total and the search is cleared;
        // after 500 ms the input regains focus and the soft keyboard is shown for the next search.
        if (event.getEditType() == 1) {
            editCount++;
            numberText.setText(editCount + "");
            numberText.setVisibility(View.VISIBLE);
            clearInput();
            searchInput.postDelayed(new Runnable() {
                @Override public void run() {
                    searchInput.setFocusable(true);
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) searchInput.getContext().getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchInput, 0);
                }
            }, 500);

        }
    }

    public void onEventMainThread(SearchEvent event) {
        if (event != null) {
            // queryString is set before searchFor because showResults saves that field, not the
            // argument, to history.
            queryString = event.queryString;
            searchFor(event.queryString);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (historyList != null) {
            historyList.clear();
        }
        if (foods != null) {
            foods.clear();
        }
        // Pairs with the register in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
