/*
 * Shows the one food named by the "code" extra, using two requests in a row. loadDetail fills the
 * picture, energy, light and each optional part from Api.getFoodDetail. Then, on success only,
 * loadRecipe asks Api.getRecipe for a dish's materials. The favourite state is kept in isFavorite:
 * it is read from the "ifood" BooheeClient when signed in, turned over by toggleFavorite and shown
 * by updateFavoriteView. While registered with EventBus from onCreate to onDestroy, the screen
 * fetches that state again on LoginEvent. The comment and compare buttons open other screens with
 * the same code.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.adapter.ArticleAdapter;
import com.veldatia.food.adapter.FeedShoppingInfoAdapter;
import com.veldatia.food.adapter.IngredientInfoAdapter;
import com.veldatia.food.model.Article;
import com.veldatia.food.model.BooheeRecipe;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.FoodCompare;
import com.veldatia.food.model.FoodRecommend;
import com.veldatia.food.model.FoodShoppingInfo;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * The detail of one food (extra "code"): its picture, energy and health light, all its nutrients,
 * its energy in the unit of a common food, healthier foods of its kind, where to buy it, articles
 * about it and, for a dish, its materials. From here the user opens its comments, compares it
 * with another food, and keeps it as a favourite (after login).
 */
public class DetailInfoActivity extends SwipeBackCompatActivity implements View.OnClickListener {

    ImageView    foodImage;
    TextView     nameText;
    TextView     caloryText;
    View         lightView;
    View         compareLayout;
    ImageView    compareImage;
    TextView     compareText;
    LinearLayout ingredientLayout;
    View         recipeLayout;
    TextView     recipeMajorText;
    TextView     recipeDescText;
    View         recommendLayout;
    LinearLayout recommendContent;
    View         shoppingLayout;
    TextView     shoppingTitle;
    RecyclerView shoppingList;
    View         articleLayout;
    RecyclerView articleList;
    TextView     favoriteText;

    /**
     * Read from the "code" extra; every request made and every screen opened from here uses it.
     */
    private String  code;
    /**
     * The last is_favorite value the server sent; it stays false until loadFavorite or
     * toggleFavorite gets an answer.
     */
    private boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info);
        findViews();
        EventBus.getDefault().register(this);
        setTitleText("食物详情");
        code = getIntent().getStringExtra("code");
        loadDetail();
        loadFavorite();
    }

    private void findViews() {
        foodImage = (ImageView) findViewById(R.id.iv_food);
        nameText = (TextView) findViewById(R.id.tv_food_name);
        caloryText = (TextView) findViewById(R.id.tv_calory);
        lightView = findViewById(R.id.v_light);
        compareLayout = findViewById(R.id.ll_compare);
        compareImage = (ImageView) findViewById(R.id.iv_compare);
        compareText = (TextView) findViewById(R.id.tv_compare);
        ingredientLayout = (LinearLayout) findViewById(R.id.ll_ingredient);
        recipeLayout = findViewById(R.id.ll_recipe);
        recipeMajorText = (TextView) findViewById(R.id.tv_recipe_major);
        recipeDescText = (TextView) findViewById(R.id.tv_recipe_desc);
        recommendLayout = findViewById(R.id.ll_recommend);
        recommendContent = (LinearLayout) findViewById(R.id.ll_recommend_content);
        shoppingLayout = findViewById(R.id.ll_shopping);
        shoppingTitle = (TextView) findViewById(R.id.tv_shopping_title);
        shoppingList = (RecyclerView) findViewById(R.id.rv_shopping);
        articleLayout = findViewById(R.id.ll_article);
        articleList = (RecyclerView) findViewById(R.id.rv_article);
        favoriteText = (TextView) findViewById(R.id.tv_favorite);
        favoriteText.setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_compare_food).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_favorite:
                // When signed out, the tap opens sign-in instead and does not set the favourite;
                // only the state is fetched after login.
                if (AccountUtils.isLogin()) {
                    toggleFavorite();
                } else {
                    AuthActivity.start(activity);
                }
                break;
            case R.id.tv_comment:
                FoodCommentActivity.start(activity, code);
                break;
            case R.id.tv_compare_food:
                FoodCompareActivity.launch(activity, code);
                break;
        }
    }

    private void loadDetail() {
        showLoading();
        Api.getFoodDetail(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                Food food = FastJsonUtils.parseJsonObject(json, Food.class);
                if (food != null) {
                    showFood(food, json);
                    // The recipe is asked for only when the detail parsed, so materials never show
                    // without the food above them.
                    loadRecipe();
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Each part that the answer leaves empty stays hidden.
     */
    private void showFood(Food food, JSONObject json) {
        ImageLoader.loadFoodThumbnail(foodImage, food.thumb_image_url);
        nameText.setText(food.name);
        caloryText.setText(FoodUtils.formatEnergy(food.calory, true)
                + FoodUtils.formatUnit(food.weight, food.is_liquid, true));
        FoodUtils.setHealthLight(food.health_light, lightView);

        List<IngredientInfo> ingredients = FastJsonUtils.parseJsonArray(json.optString("ingredients"),
                IngredientInfo.class);
        // Rows are appended to ingredientLayout, and showFood runs once per screen, from
        // loadDetail in onCreate, so they are not doubled.
        if (ingredients != null) {
            IngredientInfoAdapter adapter = new IngredientInfoAdapter(activity, ingredients);
            // IngredientInfoAdapter serves only as a row factory. Each row is built with no view
            // to reuse and added to the layout, so every nutrient is on screen at once inside the
            // page.
            for (int i = 0; i < adapter.getCount(); i++) {
                ingredientLayout.addView(adapter.getView(i, null, ingredientLayout));
            }
        }

        FoodCompare compare = FastJsonUtils.parseJsonObjectByKey(json, "compare", FoodCompare.class);
        if (compare != null) {
            compareLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadFoodThumbnail(compareImage, compare.target_image_url);
            // Reads as amount0, unit0 and the food's name, then "的热量约等于" ("has about the energy
            // of"), then amount1, unit1 and target_name, all joined with no spaces.
            compareText.setText(String.format("%s%s%s的热量约等于%s%s%s", compare.amount0, compare.unit0,
                    food.name, compare.amount1, compare.unit1, compare.target_name));
        }

        List<FoodRecommend> recommends = FastJsonUtils.parseJsonArray(json.optString("recommend_foods"),
                FoodRecommend.class);
        if (recommends != null && recommends.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            for (final FoodRecommend recommend : recommends) {
                View item = LayoutInflater.from(activity).inflate(R.layout.item_food_recommend,
                        recommendContent, false);
                ImageLoader.loadFoodThumbnail((ImageView) item.findViewById(R.id.iv_recommend),
                        recommend.thumb_image_url);
                ((TextView) item.findViewById(R.id.tv_recommend)).setText(recommend.name);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another detail screen on top for the recommended food; this one
                        // stays underneath in the back stack.
                        start(activity, recommend.code);
                    }
                });
                recommendContent.addView(item);
            }
        }

        FoodShoppingInfo shoppingInfo = FastJsonUtils.parseJsonObjectByKey(json, "shopping_info",
                FoodShoppingInfo.class);
        // A link count of 0 keeps the part hidden even when shopping_info is present.
        if (shoppingInfo != null && shoppingInfo.food_link_count > 0) {
            shoppingLayout.setVisibility(View.VISIBLE);
            // With a count of 5 the title reads "在哪买（5）", i.e. "where to buy (5)".
            shoppingTitle.setText(String.format("在哪买（%d）", shoppingInfo.food_link_count));
            shoppingList.setLayoutManager(new LinearLayoutManager(activity));
            // Nested scrolling is off so that this list moves with the page's own scroll; the
            // article list below does the same.
            shoppingList.setNestedScrollingEnabled(false);
            shoppingList.setAdapter(new FeedShoppingInfoAdapter(activity, shoppingInfo.food_links));
        }

        // Article.parse is given the whole answer as a string, not one key of it.
        List<Article> articles = Article.parse(json.toString());
        if (articles != null && articles.size() > 0) {
            articleLayout.setVisibility(View.VISIBLE);
            articleList.setLayoutManager(new LinearLayoutManager(activity));
            articleList.setNestedScrollingEnabled(false);
            articleList.setAdapter(new ArticleAdapter(activity, articles));
        }
    }

    /**
     * Only a dish ("recipe") shows its materials; a plain food has none of its own.
     */
    private void loadRecipe() {
        // Shows no loading and overrides no finish, unlike loadDetail, so it runs quietly after
        // the detail is shown.
        Api.getRecipe(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                BooheeRecipe recipe = BooheeRecipe.parse(json.toString());
                // Each link of the chain is checked: no answer, another type, no data or no
                // materials all leave the part hidden.
                if (recipe != null && "recipe".equals(recipe.type) && recipe.data != null
                        && recipe.data.materials != null) {
                    recipeLayout.setVisibility(View.VISIBLE);
                    recipeMajorText.setText(recipe.data.materials.major());
                    recipeDescText.setText(recipe.data.materials.majorDesc());
                }
            }
        });
    }

    private void loadFavorite() {
        // When signed out no request is made, updateFavoriteView is not called and isFavorite
        // stays false.
        if (AccountUtils.isLogin()) {
            BooheeClient.build("ifood").get(String.format("/v2/favorite_foods/%s", code), new JsonCallback(activity) {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                    isFavorite = json.optBoolean("is_favorite");
                    updateFavoriteView();
                }
            }, activity);
        }
    }

    private void toggleFavorite() {
        showLoading();
        // One callback serves both requests. The new state is taken from the server's is_favorite
        // rather than flipped here, and FoodFavoriteEvent is posted for any subscriber.
        JsonCallback callback = new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                isFavorite = json.optBoolean("is_favorite");
                updateFavoriteView();
                EventBus.getDefault().post(new FoodFavoriteEvent());
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        };
        BooheeClient ifood = BooheeClient.build("ifood");
        // Chooses the request by the last known state: true sends a DELETE to
        // /v2/favorite_foods/<code>, false POSTs the code to /v2/favorite_foods.
        if (isFavorite) {
            ifood.delete(String.format("/v2/favorite_foods/%s", code), null, callback, activity);
        } else {
            ifood.post("/v2/favorite_foods", new JsonParams().put("code", code), callback, activity);
        }
    }

    private void updateFavoriteView() {
        // Shows "已收藏" (favourited) when set and "收藏" (favourite) otherwise.
        favoriteText.setText(isFavorite ? "已收藏" : "收藏");
    }

    /**
     * After a login from the favourite button, the food's favourite state is fetched.
     */
    public void onEventMainThread(LoginEvent event) {
        loadFavorite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate so that the finished screen takes no more LoginEvents.
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, DetailInfoActivity.class);
        // The key that onCreate reads back.
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void launch(Context context, String code) {
        start(context, code);
    }
}
