/*
 * Pages through the signed-in user's uploaded foods from the server, appending each page to one
 * list. loadPage is called once in onCreate and again whenever the list asks for more. Each call
 * requests the page after currentPage through Api.getFoodDrafts. The reply then resets currentPage
 * and totalPages, and adds its food_drafts rows to items. showLoading is paired with
 * dismissLoading in the callback's finish hook.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.SwipeBackCompatActivity;
import com.veldatia.food.adapter.UploadFoodListAdapter;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of the foods the signed-in user has uploaded, as the server keeps them.
 */
public class ListUploadActivity extends SwipeBackCompatActivity {

    private List<UploadFoodItem> items = new ArrayList<>();
    private UploadFoodListAdapter adapter;

    /**
     * currentPage is the last page the server returned, 0 before any reply; totalPages starts at
     * 1, so the first call is allowed to request page 1.
     */
    private int currentPage = 0;
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_upload);
        setTitleText(getString(R.string.my_item_upload_food));
        BooheeListView listView = (BooheeListView) findViewById(R.id.blv_content);
        adapter = new UploadFoodListAdapter(activity, items);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        loadPage();
    }

    private void loadPage() {
        // Example: after a reply of page 3 with total_pages 3, toLoadPage is 4, which is greater
        // than 3, so no request is sent and load-more does nothing.
        int toLoadPage = currentPage + 1;
        if (toLoadPage > totalPages) {
            return;
        }
        showLoading();
        Api.getFoodDrafts(toLoadPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The counters come from the reply rather than from toLoadPage; a reply without
                // total_pages gives 0 through optInt, which stops any further loads.
                currentPage = object.optInt("page");
                totalPages = object.optInt("total_pages");
                List<UploadFoodItem> parsed = JSONArray.parseArray(object.optString("food_drafts"),
                        UploadFoodItem.class);
                // The null check skips the append and refresh when the food_drafts text parses to
                // nothing.
                if (parsed != null) {
                    items.addAll(parsed);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ListUploadActivity.class));
    }
}
