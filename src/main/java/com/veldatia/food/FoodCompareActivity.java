/*
 * Compares the nutrients of two foods side by side. The food passed as key_food_code goes into the
 * left slot. Tapping a slot's icon records that slot in selectedSide and opens SearchActivity in
 * COMPARE_MODE; the chosen food returns as an AddCompareEvent, which loadFood fetches and places
 * in that slot. Every change to either slot runs refreshCompareData, which rebuilds compareData
 * from both foods' nutrients, and then renderCompareList, which redraws one row per entry. A
 * one-time highlight guide points at the right slot until it is tapped.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.food.model.CompareData;
import com.veldatia.food.model.CompareInfo;
import com.veldatia.food.model.Nutrition;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.highlight.HighLight;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCompareActivity extends SwipeBackCompatActivity {

    ImageView       leftIcon;
    TextView        leftName;
    ImageView       leftDelete;
    ImageView       rightIcon;
    TextView        rightName;
    ImageView       rightDelete;
    LinearLayout    compareContent;

    private String         foodCode;
    private CompareInfo    leftInfo;
    private CompareInfo    rightInfo;
    // slot the next loaded food goes into: 0 left, 1 right
    private int            selectedSide = 0;
    private List<CompareData> compareData = new ArrayList<>();
    /**
     * Type of the last loaded food, passed on to SearchActivity; empty until a food loads.
     */
    private String         compareType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_compare);
        ButterKnife.inject(this);
        setToolbarTitle("对比详情");
        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(activity, "view_food_compare_v2_2");

        // selectedSide is still 0 here, so the launching food fills the left slot.
        foodCode = getIntent().getStringExtra("key_food_code");
        if (!TextUtils.isEmpty(foodCode)) {
            loadFood(foodCode);
        }

        showGuideHighlight();
    }

    private void showGuideHighlight() {
        if (!PrefUtils.isCompareGuideShown()) {
            // The Handler is created on the main thread, so the highlight runs there 500 ms later,
            // and only while the guide preference is unset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FoodCompareActivity.this.showHighLight();
                }
            }, 500);
        }
    }

    private void showHighLight() {
        try {
            // Any failure while building or showing the guide is swallowed, so the screen still
            // works without it.
            HighLight highLight = new HighLight(activity)
                    .addHighLight(R.id.iv_right_icon, R.layout.view_compare_food_highlight,
                            new HighLight.OnPosCallback() {
                                @Override
                                public void onPosition(float rightMargin, float bottomMargin, RectF rectF,
                                        HighLight.MarginInfo marginInfo) {
                                    // The guide layout's left margin is set to the icon's width
                                    // and its top margin to the icon's bottom edge.
                                    marginInfo.leftMargin = rectF.width();
                                    marginInfo.topMargin = rectF.bottom;
                                }
                            });
            highLight.show();
            highLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
                @Override
                public void onClick() {
                    // The guide is marked as shown only when it is tapped, so it appears again on
                    // later visits until then.
                    PrefUtils.setCompareGuideShown(true);
                }
            });
        } catch (Exception e) {
        }
    }

    public void onClick(View view) {
        // Fast repeat taps are ignored here on top of the debouncing listeners attached to these
        // views.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_left_icon:
                    // Remembers which slot the search result should fill before leaving for the
                    // search screen.
                    selectedSide = 0;
                    SearchActivity.launch("COMPARE_MODE", compareType, activity);
                    break;
                case R.id.iv_left_delete:
                    clearLeft();
                    break;
                case R.id.iv_right_icon:
                    selectedSide = 1;
                    SearchActivity.launch("COMPARE_MODE", compareType, activity);
                    break;
                case R.id.iv_right_delete:
                    clearRight();
                    break;
            }
        }
    }

    private void loadFood(String code) {
        if (!TextUtils.isEmpty(code))
            Api.getFoodBrief(code, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // A null parse leaves both slots unchanged; otherwise the food fills the slot
                    // in selectedSide and its type is used for the next search.
                    CompareInfo info = FastJsonUtils.parseJsonObject(object, CompareInfo.class);
                    if (info != null) {
                        showCompareInfo(info);
                        compareType = info.type;
                    }
                }
            });
    }

    private void showCompareInfo(CompareInfo info) {
        if (selectedSide == 0) {
            leftInfo = info;
            updateLeft();
        } else if (selectedSide == 1) {
            rightInfo = info;
            updateRight();
        }
    }

    private void updateLeft() {
        if (leftInfo != null) {
            ImageLoader.loadFoodThumbnail(leftIcon, leftInfo.large_image_url);
            // A filled icon stops taking clicks, so a slot must be cleared with its delete button
            // before another food can be picked for it.
            leftIcon.setClickable(false);
            leftName.setText(leftInfo.name);
            leftDelete.setVisibility(View.VISIBLE);
            refreshCompareData();
        }
    }

    private void updateRight() {
        if (rightInfo != null) {
            ImageLoader.loadFoodThumbnail(rightIcon, rightInfo.large_image_url);
            rightIcon.setClickable(false);
            rightName.setText(rightInfo.name);
            rightDelete.setVisibility(View.VISIBLE);
            refreshCompareData();
        }
    }

    /**
     * Resets the left slot to the add image and makes it tappable again. INVISIBLE hides the
     * delete button but keeps its layout space, and the table is then rebuilt from the right side
     * alone.
     */
    private void clearLeft() {
        leftInfo = null;
        leftIcon.setImageResource(R.drawable.img_compare_add);
        leftIcon.setClickable(true);
        leftName.setText("");
        leftDelete.setVisibility(View.INVISIBLE);
        refreshCompareData();
    }

    private void clearRight() {
        rightInfo = null;
        rightIcon.setImageResource(R.drawable.img_compare_add);
        rightIcon.setClickable(true);
        rightName.setText("");
        rightDelete.setVisibility(View.INVISIBLE);
        refreshCompareData();
    }

    /**
     * Matching uses contains and indexOf, so it depends on Nutrition's equals. Example: left [A,
     * B] and right [B, C] give a B row with both values, then A with "--" on the right, then C
     * with "--" on the left. If only one side has nutrients, the other column is an empty string,
     * and with none the table is cleared.
     */
    private void refreshCompareData() {
        compareData.clear();
        List<Nutrition> leftDataList = new ArrayList<>();
        List<Nutrition> rightDataList = new ArrayList<>();
        if (leftInfo != null && leftInfo.nutrition.size() > 0) {
            leftDataList.addAll(leftInfo.nutrition);
        }
        if (rightInfo != null && rightInfo.nutrition.size() > 0) {
            rightDataList.addAll(rightInfo.nutrition);
        }

        if (leftDataList.size() > 0 && rightDataList.size() == 0) {
            for (Nutrition left : leftDataList) {
                CompareData data = new CompareData(
                        left.value + left.getUnit(), "", left.name);
                compareData.add(data);
            }
        } else if (leftDataList.size() == 0 && rightDataList.size() > 0) {
            for (Nutrition right : rightDataList) {
                CompareData data = new CompareData(
                        "", right.value + right.getUnit(), right.name);
                compareData.add(data);
            }
        } else if (leftDataList.size() > 0 && rightDataList.size() > 0) {
            // pair nutrients present on both sides, then list the unmatched ones with "--"
            List<Nutrition> tempLeft = new ArrayList<>();
            List<Nutrition> tempRight = new ArrayList<>();
            tempLeft.addAll(leftDataList);
            tempRight.addAll(rightDataList);
            for (int i = 0; i < leftDataList.size(); i++) {
                Nutrition left = leftDataList.get(i);
                // Only the first equal entry on the right supplies the value, and remove drops the
                // first equal entry from each temporary list, leaving the leftovers for the "--"
                // rows below.
                if (rightDataList.contains(left)) {
                    CompareData data = new CompareData(
                            left.value + left.getUnit(),
                            rightDataList.get(rightDataList.indexOf(left)).value + rightDataList
                                    .get(rightDataList.indexOf(left)).getUnit(), left.name);
                    compareData.add(data);
                    tempRight.remove(left);
                    tempLeft.remove(left);
                }
            }
            if (tempLeft.size() > 0) {
                for (Nutrition left : tempLeft) {
                    CompareData data = new CompareData(
                            left.value + left.getUnit(), "--", left.name);
                    compareData.add(data);
                }
            }
            if (tempRight.size() > 0) {
                for (Nutrition right : tempRight) {
                    CompareData data = new CompareData(
                            "--", right.value + right.getUnit(), right.name);
                    compareData.add(data);
                }
            }
        }
        renderCompareList();
    }

    private void renderCompareList() {
        compareContent.removeAllViews();
        // Rows are removed first, so an empty compareData leaves the table blank.
        if (compareData == null || compareData.size() == 0) {
            return;
        }
        for (int i = 0; i < compareData.size(); i++) {
            CompareData data = compareData.get(i);
            // Each row is inflated with no parent and then added to compareContent in compareData
            // order.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_compare_nutrition, null);
            TextView vLeftValue = (TextView) v.findViewById(R.id.tv_left_value);
            TextView vNutritionName = (TextView) v.findViewById(R.id.tv_nutrition_name);
            TextView vRightValue = (TextView) v.findViewById(R.id.tv_right_value);
            vLeftValue.setText(data.mLeftValue);
            vNutritionName.setText(data.mNutritionName);
            vRightValue.setText(data.mRightValue);
            compareContent.addView(v);
        }
    }

    public void onEventMainThread(AddCompareEvent event) {
        // Blank codes are ignored; otherwise the food loads into the slot chosen before the
        // search.
        if (!TextUtils.isEmpty(event.mCode)) {
            loadFood(event.mCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the screen with both slots empty, since no code is passed.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, FoodCompareActivity.class));
    }

    public static void launch(Context context, String code) {
        // An empty code shows the error_parameter toast and starts nothing; otherwise the code
        // travels in key_food_code, which onCreate reads.
        if (TextUtils.isEmpty(code)) {
            LogUtils.showLongToast(context.getString(R.string.error_parameter));
        } else {
            Intent intent = new Intent(context, FoodCompareActivity.class);
            intent.putExtra("key_food_code", code);
            context.startActivity(intent);
        }
    }
}
