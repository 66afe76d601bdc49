/*
 * Renders Food rows on top of SimpleBaseAdapter, which takes the row layout from getItemResource
 * and hands getItemView a holder for finding views. A display mode set by the caller decides which
 * value fills the number field, and a second switch on the same mode picks the unit label
 * formatted into the per-weight text. When the compare mode is COMPARE_MODE, each row shows an
 * add-to-compare marker. Both modes are plain fields read at bind time, so the caller must refresh
 * the list after changing them.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FoodListAdapter extends SimpleBaseAdapter<Food> {

    /**
     * Defaults to 0, which matches neither switch, so until setDisplayMode is called with 1 to 23
     * the value and unit texts stay empty.
     */
    private int displayMode;
    private String compareMode;

    public FoodListAdapter(Context context, List<Food> data) {
        super(context, data);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * Null or empty input is ignored, so once a mode is set this method can replace it with
     * another non-empty value but never clear it.
     */
    public void setCompareMode(String mode) {
        if (!TextUtils.isEmpty(mode)) {
            compareMode = mode;
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_food_list;
    }

    @Override
    public View getItemView(int position, View convertView, SimpleBaseAdapter<Food>.ViewHolder holder) {
        Food food = getItem(position);
        // A null item leaves the recycled view as it was, old texts included.
        if (food != null) {
            CircleImageView iconView = (CircleImageView) holder.getView(R.id.civ_icon);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            TextView caloryView = (TextView) holder.getView(R.id.tv_calory);
            TextView unitView = (TextView) holder.getView(R.id.tv_unit);
            ImageView lightView = (ImageView) holder.getView(R.id.iv_light);
            TextView addCompareView = (TextView) holder.getView(R.id.tv_add_compare);
            ImageLoader.loadFoodThumbnail(iconView, food.thumb_image_url);
            nameView.setText(food.name);
            // Modes 1 and 2 show energy; modes 3 to 23 each show one nutrient field, and an empty
            // field shows as "0.0".
            String caloryStr = "";
            switch (displayMode) {
                case 1:
                case 2:
                    // An empty calory shows "0" in kcal units, but when the kJ unit is chosen the
                    // next line replaces the text with formatCaloryKj, which is then called even
                    // for an empty value.
                    caloryStr = TextUtils.isEmpty(food.calory) ? "0" : FoodUtils.formatCalory(food.calory);
                    if (!PrefUtils.isKcalUnit()) {
                        caloryStr = FoodUtils.formatCaloryKj(food.calory, true);
                    }
                    break;
                case 3:
                    caloryStr = TextUtils.isEmpty(food.protein) ?
                            "0.0" : FoodUtils.formatNutrient(food.protein);
                    break;
                case 4:
                    caloryStr = TextUtils.isEmpty(food.fat) ?
                            "0.0" : FoodUtils.formatNutrient(food.fat);
                    break;
                case 5:
                    caloryStr = TextUtils.isEmpty(food.fiber_dietary) ?
                            "0.0" : FoodUtils.formatNutrient(food.fiber_dietary);
                    break;
                case 6:
                    caloryStr = TextUtils.isEmpty(food.carbohydrate) ?
                            "0.0" : FoodUtils.formatNutrient(food.carbohydrate);
                    break;
                case 7:
                    caloryStr = TextUtils.isEmpty(food.vitamin_a) ?
                            "0.0" : FoodUtils.formatNutrient(food.vitamin_a);
                    break;
                case 8:
                    caloryStr = TextUtils.isEmpty(food.thiamine) ?
                            "0.0" : FoodUtils.formatNutrient(food.thiamine);
                    break;
                case 9:
                    caloryStr = TextUtils.isEmpty(food.lactoflavin) ?
                            "0.0" : FoodUtils.formatNutrient(food.lactoflavin);
                    break;
                case 10:
                    caloryStr = TextUtils.isEmpty(food.vitamin_c) ?
                            "0.0" : FoodUtils.formatNutrient(food.vitamin_c);
                    break;
                case 11:
                    caloryStr = TextUtils.isEmpty(food.vitamin_e) ?
                            "0.0" : FoodUtils.formatNutrient(food.vitamin_e);
                    break;
                case 12:
                    caloryStr = TextUtils.isEmpty(food.niacin) ?
                            "0.0" : FoodUtils.formatNutrient(food.niacin);
                    break;
                case 13:
                    caloryStr = TextUtils.isEmpty(food.natrium) ?
                            "0.0" : FoodUtils.formatNutrient(food.natrium);
                    break;
                case 14:
                    caloryStr = TextUtils.isEmpty(food.calcium) ?
                            "0.0" : FoodUtils.formatNutrient(food.calcium);
                    break;
                case 15:
                    caloryStr = TextUtils.isEmpty(food.iron) ?
                            "0.0" : FoodUtils.formatNutrient(food.iron);
                    break;
                case 16:
                    caloryStr = TextUtils.isEmpty(food.kalium) ?
                            "0.0" : FoodUtils.formatNutrient(food.kalium);
                    break;
                case 17:
                    caloryStr = TextUtils.isEmpty(food.iodine) ?
                            "0.0" : FoodUtils.formatNutrient(food.iodine);
                    break;
                case 18:
                    caloryStr = TextUtils.isEmpty(food.zinc) ?
                            "0.0" : FoodUtils.formatNutrient(food.zinc);
                    break;
                case 19:
                    caloryStr = TextUtils.isEmpty(food.selenium) ?
                            "0.0" : FoodUtils.formatNutrient(food.selenium);
                    break;
                case 20:
                    caloryStr = TextUtils.isEmpty(food.magnesium) ?
                            "0.0" : FoodUtils.formatNutrient(food.magnesium);
                    break;
                case 21:
                    caloryStr = TextUtils.isEmpty(food.copper) ?
                            "0.0" : FoodUtils.formatNutrient(food.copper);
                    break;
                case 22:
                    caloryStr = TextUtils.isEmpty(food.manganese) ?
                            "0.0" : FoodUtils.formatNutrient(food.manganese);
                    break;
                case 23:
                    caloryStr = TextUtils.isEmpty(food.cholesterol) ?
                            "0.0" : FoodUtils.formatNutrient(food.cholesterol);
                    break;
            }
            caloryView.setText(caloryStr);
            // The unit template takes three arguments in order: the value's unit label, the food's
            // weight, and a volume or mass label chosen by is_liquid.
            String unitTemp = FoodApplication.getAppContext().getString(R.string.food_calory_per_gram);
            String unitStr = "";
            // This switch must cover the same modes as the one above; adding a mode to only one
            // leaves a value with no unit text, or a unit with no value.
            switch (displayMode) {
                case 1:
                case 2:
                    // Follows the same PrefUtils.isKcalUnit choice as the value above, so the
                    // number and its unit label change together.
                    unitStr = PrefUtils.isKcalUnit() ? String.format(unitTemp, "千卡", food.weight,
                            food.is_liquid ? "毫升" : "克") : String.format(unitTemp, "千焦",
                            food.weight, food.is_liquid ? "毫升" : "克");
                    break;
                // Modes 3 to 6 use the gram label, 7 uses IU, 19 the microgram label, and every
                // other nutrient mode the milligram label; for example, mode 10 reads vitamin_c
                // above and gets the milligram label here.
                case 3:
                case 4:
                case 5:
                case 6:
                    unitStr = String.format(unitTemp, "克", food.weight,
                            food.is_liquid ? "毫升" : "克");
                    break;
                case 7:
                    unitStr = String.format(unitTemp, "IU", food.weight,
                            food.is_liquid ? "毫升" : "克");
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                    unitStr = String.format(unitTemp, "毫克", food.weight,
                            food.is_liquid ? "毫升" : "克");
                    break;
                case 19:
                    unitStr = String.format(unitTemp, "微克", food.weight,
                            food.is_liquid ? "毫升" : "克");
                    break;
            }
            unitView.setText(unitStr);
            // FoodUtils sets the light image from the food's health_light value.
            FoodUtils.setHealthLight(food.health_light, lightView);
            // Only the exact string COMPARE_MODE shows the marker; any other value, or none, hides
            // it.
            if (!TextUtils.isEmpty(compareMode) && compareMode.equals("COMPARE_MODE")) {
                addCompareView.setVisibility(View.VISIBLE);
            } else {
                addCompareView.setVisibility(View.GONE);
            }
        }
        // Returns convertView as given; every change above was made on views found through holder.
        return convertView;
    }
}
