/*
 * onCreateView connects the back icon, the search button and the keyboard's search action, and
 * binds a FoodListAdapter to the foods list. search() checks the keyword, hides the keyboard,
 * shows loading and calls Api.searchFoods. The callback replaces the contents of foods with the
 * parsed items, notifies the adapter, and dismisses loading in finish. Tapping a result passes
 * imagePath with the food's code and name to PhotoProcessActivity, so imagePath must be set,
 * through newInstance or setImagePath, before any tap.
 */
package com.veldatia.food.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FoodListAdapter;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shown over the crop screen once a photo is cropped: the user searches for the food the photo
 * shows, and tapping a result opens PhotoProcessActivity with the photo and that food.
 */
public class SearchDialogFragment extends BaseFragment {

    /**
     * Read at tap time rather than at creation, so a later setImagePath applies to every later
     * tap.
     */
    private String imagePath;

    private EditText searchEdit;
    private ListView resultList;

    /**
     * One list shared by the adapter, search() and the item click, so a row's position indexes the
     * food it shows.
     */
    private List<Food> foods = new ArrayList<>();
    private FoodListAdapter adapter;

    public static SearchDialogFragment newInstance(String path) {
        SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.imagePath = path;
        return fragment;
    }

    /**
     * The crop screen reuses one instance and only hands it the path of each new crop.
     */
    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_dialog, container, false);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        resultList = (ListView) view.findViewById(R.id.lv_result);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop screen's back handling hides this fragment.
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; for other actions false leaves the default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        adapter = new FoodListAdapter(getActivity(), foods);
        adapter.setDisplayMode(1);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into foods because the adapter shows that same list.
                Food food = foods.get(position);
                PhotoProcessActivity.start(getActivity(), imagePath, food.code, food.name);
            }
        });
        return view;
    }

    /**
     * Shows the first page of results for the typed name, replacing the earlier ones.
     */
    private void search() {
        // Trimmed first, so input made only of spaces counts as empty and triggers the toast.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            LogUtils.showShortToastResId(R.string.search_input_null);
            return;
        }
        KeyBoardUtils.hideKeyboard(getActivity(), searchEdit);
        showLoading();
        // The keyword is URI-encoded before it is sent, and only page 1 is requested, so each
        // search shows the first page alone.
        Api.searchFoods(Uri.encode(keyword), null, 1, null, "desc", null, null, getActivity(),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // items may parse to null, which the check below treats like an empty
                        // result.
                        List<Food> items = FastJsonUtils.parseJsonArray(object.optString("items"), Food.class);
                        // Cleared even when nothing came back, so earlier results never stay under
                        // a new query.
                        foods.clear();
                        if (items != null) {
                            foods.addAll(items);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result leaves the list blank and tells the user with a toast.
                        if (foods.size() == 0) {
                            LogUtils.showShortToastResId(R.string.search_no_result);
                        }
                    }

                    @Override
                    public void finish() {
                        // Pairs with showLoading in search().
                        dismissLoading();
                    }
                });
    }
}
