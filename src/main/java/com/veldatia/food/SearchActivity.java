package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.adapter.HotListAdapter;
import com.veldatia.food.fragment.SearchFoodFragment;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Food search: the keyword typed into the search field is shown through SearchFoodFragment, added
 * at the first search (newCompareInstance when started by launch, e.g. in COMPARE_MODE, else
 * newInstance) and given each later keyword. Before the first search the saved search history is
 * listed, newest first; tapping a keyword searches it.
 */
public class SearchActivity extends SwipeBackActivity {

    EditText etSearch;
    ListView lvHot;

    /**
     * Set only by launch; mode and type go to newCompareInstance as mode and sourceTag.
     */
    private String             mode;
    private String             type;
    private SearchFoodFragment searchFragment;
    private List<String>       keywords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("搜索食物");
        mode = getIntent().getStringExtra("mode");
        type = getIntent().getStringExtra("type");
        etSearch = (EditText) findViewById(R.id.et_search);
        lvHot = (ListView) findViewById(R.id.lv_hot);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(etSearch.getText().toString().trim());
                return true;
            }
        });
        // History is stored oldest first, joined by "##".
        String history = PrefUtils.getSearchHistory();
        if (!TextUtils.isEmpty(history)) {
            keywords.addAll(Arrays.asList(history.split("##")));
            Collections.reverse(keywords);
        }
        lvHot.setAdapter(new HotListAdapter(this, keywords));
        lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etSearch.setText(keywords.get(position));
                etSearch.setSelection(keywords.get(position).length());
                search(keywords.get(position));
            }
        });
    }

    /**
     * An empty keyword only shows a toast. A later search clears the fragment's category and
     * recommend filters before it searches the new keyword.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            LogUtils.showShortToastResId(R.string.search_input_null);
            return;
        }
        KeyBoardUtils.hideKeyboard(activity, etSearch);
        lvHot.setVisibility(View.GONE);
        if (searchFragment == null) {
            searchFragment = mode != null ? SearchFoodFragment.newCompareInstance(mode, type, keyword)
                    : SearchFoodFragment.newInstance(keyword);
            // replace: a fragment restored after a recreation gives way to the new one
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, searchFragment)
                    .commit();
        } else {
            searchFragment.clearFilters();
            searchFragment.updateKeyword(keyword);
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * type is the kind of the food being compared; the search passes it on as its sourceTag.
     */
    public static void launch(String mode, String type, Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
