/*
 * Shows reference photos with short descriptions that help judge food portion weights, grouped
 * into seven categories. The lists are static and filled once in a static initializer with pairs
 * of drawable and string resource ids, so every instance shares them. onCreate inflates the
 * layout, binds the views and shows the cooked category first. Each button tap reaches onClick,
 * which calls showFoods; showFoods clears the container and appends one inflated card per entry
 * through addFoodView.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EstimateFoodActivity extends SwipeBackCompatActivity {

    /**
     * These lists are static, so they are filled once per process and are only read after that.
     * Reopening the screen never adds entries twice.
     */
    private static List<EstimateFood> riceFoods      = new ArrayList<>();
    private static List<EstimateFood> noodleFoods    = new ArrayList<>();
    private static List<EstimateFood> mantouFoods    = new ArrayList<>();
    private static List<EstimateFood> baoziFoods     = new ArrayList<>();
    private static List<EstimateFood> breadFoods     = new ArrayList<>();
    private static List<EstimateFood> cerealFoods    = new ArrayList<>();
    private static List<EstimateFood> cookedFoods    = new ArrayList<>();

    static {
        // Each entry pairs an image with a description; the first two rice images share the same
        // tip string.
        riceFoods.add(new EstimateFood(R.drawable.img_weight_rice_1, R.string.estimate_rice_tip));
        riceFoods.add(new EstimateFood(R.drawable.img_weight_rice_2, R.string.estimate_rice_tip));
        riceFoods.add(new EstimateFood(R.drawable.img_weight_rice_3, R.string.estimate_rice_tip2));

        noodleFoods.add(new EstimateFood(R.drawable.img_weight_noodle_1, R.string.estimate_noodles_tip_1));
        noodleFoods.add(new EstimateFood(R.drawable.img_weight_noodle_2, R.string.estimate_noodles_tip_2));
        noodleFoods.add(new EstimateFood(R.drawable.img_weight_noodle_3, R.string.estimate_noodles_tip_3));

        mantouFoods.add(new EstimateFood(R.drawable.img_weight_steamedbread_1, R.string.estimate_mantou_tip_1));

        baoziFoods.add(new EstimateFood(R.drawable.img_weight_bun, R.string.estimate_baozi_tip));

        breadFoods.add(new EstimateFood(R.drawable.img_weight_bread, R.string.estimate_bread_tip));

        cerealFoods.add(new EstimateFood(R.drawable.img_weight_cornmeal_1, R.string.estimate_cereal_tip1));
        cerealFoods.add(new EstimateFood(R.drawable.img_weight_cornmeal_2, R.string.estimate_cereal_tip2));

        cookedFoods.add(new EstimateFood(R.drawable.img_weight_meatdish_2, R.string.estimate_cooked_tip2));
        cookedFoods.add(new EstimateFood(R.drawable.img_weight_halfmeatdish_2, R.string.estimate_cooked_tip4));
        cookedFoods.add(new EstimateFood(R.drawable.img_weight_vegetable_2, R.string.estimate_cooked_tip6));
        cookedFoods.add(new EstimateFood(R.drawable.img_weight_soup, R.string.estimate_cooked_tip7));
        cookedFoods.add(new EstimateFood(R.drawable.img_weight_lunch, R.string.estimate_cooked_tip8));
    }

    /**
     * Set by the view injector during ButterKnife.inject and cleared by its reset. It is null
     * before inject runs.
     */
    LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_food);
        // Must run before loadCookedFoods, because addFoodView appends to contentLayout, which
        // stays null until it is injected.
        ButterKnife.inject(this);
        loadCookedFoods();
    }

    /**
     * Appends without clearing the container first, so a second call would show the cooked cards
     * twice.
     */
    private void loadCookedFoods() {
        setTitle("估算食物重量");
        for (EstimateFood food : cookedFoods) {
            addFoodView(food.imageRes, food.descRes);
        }
    }

    /**
     * Reached from the injector's debounced listeners on the seven buttons. An id that matches no
     * case falls through the switch and nothing changes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_rice:
                showFoods(riceFoods);
                break;
            case R.id.rbtn_noodles:
                showFoods(noodleFoods);
                break;
            case R.id.rbtn_mantou:
                showFoods(mantouFoods);
                break;
            case R.id.rbtn_baozi:
                showFoods(baoziFoods);
                break;
            case R.id.rbtn_bread:
                showFoods(breadFoods);
                break;
            case R.id.rbtn_cereal:
                showFoods(cerealFoods);
                break;
            case R.id.rbtn_cooked:
                showFoods(cookedFoods);
                break;
        }
    }

    /**
     * Clearing first keeps only the chosen category on screen, so repeated taps never stack cards.
     * Every list has at least one entry, so the container is never left blank.
     */
    private void showFoods(List<EstimateFood> foods) {
        contentLayout.removeAllViews();
        for (EstimateFood food : foods) {
            addFoodView(food.imageRes, food.descRes);
        }
    }

    private void addFoodView(int resId, int descId) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_estimate_food, null);
        ImageView foodImg = (ImageView) view.findViewById(R.id.food_img);
        // four fifths of the screen width minus both side margins
        int width = (getResources().getDisplayMetrics().widthPixels / 5) * 4 - ViewUtils.dp2px(context, 10.0F) * 2;
        foodImg.getLayoutParams().width = width;
        // The height is 56% of the width, truncated to an int; a width of 804 gives (int) 450.24 =
        // 450.
        foodImg.getLayoutParams().height = (int) (width * 0.56);
        ImageLoader.loadWithPlaceholder(foodImg, "", resId);
        TextView desTv = (TextView) view.findViewById(R.id.food_des);
        // The int overload of setText reads a string resource, so descId must be a string id, not
        // a number to display.
        desTv.setText(descId);
        contentLayout.addView(view);
    }

    /**
     * A null context is ignored silently and nothing is started.
     */
    public static void startEstimateFood(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, EstimateFoodActivity.class));
        }
    }

    /**
     * Holds two resource ids that are read straight from the package-private fields by the loops
     * above.
     */
    static class EstimateFood {
        int imageRes;
        int descRes;

        public EstimateFood(int imageRes, int descRes) {
            this.imageRes = imageRes;
            this.descRes = descRes;
        }
    }
}
