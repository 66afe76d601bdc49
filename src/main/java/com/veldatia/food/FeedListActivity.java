/*
 * Lists the food links of the article whose json FeedDetailActivity last saved to prefs; nothing
 * is passed through the intent. onCreate binds the RecyclerView and then parses food_links from
 * that json. An unreadable, empty or null result closes the screen; otherwise a vertical list
 * backed by FeedShoppingInfoAdapter shows the links.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veldatia.food.adapter.FeedShoppingInfoAdapter;
import com.veldatia.food.model.FoodLink;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedListActivity extends SwipeBackActivity {

    RecyclerView recyclerView;

    /**
     * Replaced by the parsed list in loadFoodLinks; the adapter is built from that replacement.
     */
    private List<FoodLink> foodLinks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        ButterKnife.inject(this);
        loadFoodLinks();
    }

    private void loadFoodLinks() {
        try {
            // Throws JSONException, which is logged, if no feed json was saved or it lacks
            // food_links. The screen then closes, as for an empty list.
            JSONObject object = new JSONObject(PrefUtils.getFeedInfo());
            foodLinks = FastJsonUtils.parseJsonArray(object.getString("food_links").toString(), FoodLink.class);
            // The parser may return null, and both null and an empty list close the screen.
            if (foodLinks != null && foodLinks.size() > 0) {
                showFoodLinks();
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Runs only with a non-empty list, after injection has set recyclerView.
     */
    private void showFoodLinks() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        FeedShoppingInfoAdapter adapter = new FeedShoppingInfoAdapter(this, foodLinks);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes no extras, because the screen takes its data from prefs.
     */
    public static void startFeedList(Context context) {
        context.startActivity(new Intent(context, FeedListActivity.class));
    }
}
