/*
 * Binds one food per row of a category list, showing its thumbnail, name, the amount of one chosen
 * nutrient with a matching unit label, its health light and, in compare mode, a compare marker.
 * The code set through setNutrient picks both the value in tv_calory and the unit text in tv_unit.
 * Two separate switches read the same codes, so a new code needs a case in each. Energy rows read
 * the kcal preference on every bind, so a change to it shows once rows are redrawn. A code outside
 * 1 to 23, including the default 0, leaves both texts empty.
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

public class CategoryFoodListAdapter extends SimpleBaseAdapter<Food> {

    /**
     * The compare marker is shown only when this equals "COMPARE_MODE"; null or an empty string
     * hides it.
     */
    private String mode;
    // nutrient type code: 1 and 2 show energy, 3 to 23 show a single nutrient
    private int nutrient;

    public CategoryFoodListAdapter(Context context, List<Food> list) {
        super(context, list);
    }

    /**
     * Stores the code that getItemView reads; this does not notify the adapter, so rows already
     * drawn keep their old value until the list is redrawn.
     */
    public void setNutrient(int nutrient) {
        this.nutrient = nutrient;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_food_list;
    }

    @Override
    public View getItemView(int position, View convertView,
                            SimpleBaseAdapter<Food>.ViewHolder holder) {
        // A null item returns the recycled row untouched, so the row keeps whatever an earlier
        // bind left in it.
        Food food = getItem(position);
        if (food == null) {
            return convertView;
        }

        CircleImageView vIcon = (CircleImageView) holder.findView(R.id.civ_icon);
        TextView vName = (TextView) holder.findView(R.id.tv_name);
        TextView vCalory = (TextView) holder.findView(R.id.tv_calory);
        TextView vUnit = (TextView) holder.findView(R.id.tv_unit);
        ImageView vLight = (ImageView) holder.findView(R.id.iv_light);
        TextView compareView = (TextView) holder.findView(R.id.tv_add_compare);

        ImageLoader.loadFoodThumbnail(vIcon, food.thumb_image_url);
        vName.setText(food.name);

        // Starts empty so that a code with no case leaves the value text blank rather than showing
        // a stale value from a recycled row.
        String info = "";
        switch (nutrient) {
            // Codes 1 and 2 are handled alike: with the kcal preference the calorie text is
            // formatted as kcal, or shown as "0" when empty; otherwise the result of formatEnergy
            // replaces that text.
            case 1:
                info = TextUtils.isEmpty(food.calory) ? "0" : FoodUtils.formatKcal(food.calory);
                if (!PrefUtils.isKcalUnit())
                    info = FoodUtils.formatEnergy(food.calory, true);
                break;
            case 2:
                info = TextUtils.isEmpty(food.calory) ? "0" : FoodUtils.formatKcal(food.calory);
                if (!PrefUtils.isKcalUnit())
                    info = FoodUtils.formatEnergy(food.calory, true);
                break;
            // Each nutrient case shows "0.0" when the field is null or empty, since
            // TextUtils.isEmpty covers both, and formats the field with formatNutrient otherwise.
            case 3:
                info = TextUtils.isEmpty(food.protein) ? "0.0" : FoodUtils.formatNutrient(food.protein);
                break;
            case 4:
                info = TextUtils.isEmpty(food.fat) ? "0.0" : FoodUtils.formatNutrient(food.fat);
                break;
            case 5:
                info = TextUtils.isEmpty(food.fiber_dietary) ? "0.0"
                        : FoodUtils.formatNutrient(food.fiber_dietary);
                break;
            case 6:
                info = TextUtils.isEmpty(food.carbohydrate) ? "0.0"
                        : FoodUtils.formatNutrient(food.carbohydrate);
                break;
            case 7:
                info = TextUtils.isEmpty(food.vitamin_a) ? "0.0"
                        : FoodUtils.formatNutrient(food.vitamin_a);
                break;
            case 8:
                info = TextUtils.isEmpty(food.thiamine) ? "0.0"
                        : FoodUtils.formatNutrient(food.thiamine);
                break;
            case 9:
                info = TextUtils.isEmpty(food.lactoflavin) ? "0.0"
                        : FoodUtils.formatNutrient(food.lactoflavin);
                break;
            case 10:
                info = TextUtils.isEmpty(food.vitamin_c) ? "0.0"
                        : FoodUtils.formatNutrient(food.vitamin_c);
                break;
            case 11:
                info = TextUtils.isEmpty(food.vitamin_e) ? "0.0"
                        : FoodUtils.formatNutrient(food.vitamin_e);
                break;
            case 12:
                info = TextUtils.isEmpty(food.niacin) ? "0.0"
                        : FoodUtils.formatNutrient(food.niacin);
                break;
            case 13:
                info = TextUtils.isEmpty(food.natrium) ? "0.0"
                        : FoodUtils.formatNutrient(food.natrium);
                break;
            case 14:
                info = TextUtils.isEmpty(food.calcium) ? "0.0"
                        : FoodUtils.formatNutrient(food.calcium);
                break;
            case 15:
                info = TextUtils.isEmpty(food.iron) ? "0.0"
                        : FoodUtils.formatNutrient(food.iron);
                break;
            case 16:
                info = TextUtils.isEmpty(food.kalium) ? "0.0"
                        : FoodUtils.formatNutrient(food.kalium);
                break;
            case 17:
                info = TextUtils.isEmpty(food.iodine) ? "0.0"
                        : FoodUtils.formatNutrient(food.iodine);
                break;
            case 18:
                info = TextUtils.isEmpty(food.zinc) ? "0.0"
                        : FoodUtils.formatNutrient(food.zinc);
                break;
            case 19:
                info = TextUtils.isEmpty(food.selenium) ? "0.0"
                        : FoodUtils.formatNutrient(food.selenium);
                break;
            case 20:
                info = TextUtils.isEmpty(food.magnesium) ? "0.0"
                        : FoodUtils.formatNutrient(food.magnesium);
                break;
            case 21:
                info = TextUtils.isEmpty(food.copper) ? "0.0"
                        : FoodUtils.formatNutrient(food.copper);
                break;
            case 22:
                info = TextUtils.isEmpty(food.manganese) ? "0.0"
                        : FoodUtils.formatNutrient(food.manganese);
                break;
            case 23:
                info = TextUtils.isEmpty(food.cholesterol) ? "0.0"
                        : FoodUtils.formatNutrient(food.cholesterol);
                break;
        }
        vCalory.setText(info);

        String unit = "";
        // The format string takes three arguments in order: the unit of the shown value, the
        // food's weight, and the measure that weight is in, which is millilitres for liquids and
        // grams otherwise.
        String unitStr = FoodApplication.getAppContext().getString(R.string.food_calory_per_gram);
        switch (nutrient) {
            // Energy uses the kilocalorie label when the kcal preference is on and the kilojoule
            // label otherwise, matching the choice made for the value above.
            case 1:
                if (PrefUtils.isKcalUnit())
                    unit = String.format(unitStr, "千卡", food.weight,
                            (food.is_liquid ? "毫升" : "克"));
                else
                    unit = String.format(unitStr, "千焦", food.weight, food.is_liquid ? "毫升" : "克");
                break;
            case 2:
                if (PrefUtils.isKcalUnit())
                    unit = String.format(unitStr, "千卡", food.weight,
                            (food.is_liquid ? "毫升" : "克"));
                else
                    unit = String.format(unitStr, "千焦", food.weight, food.is_liquid ? "毫升" : "克");
                break;
            // Codes 3 to 6 are in grams, code 7 in IU, code 19 in micrograms, and codes 8 to 18
            // and 20 to 23 in milligrams. For example, code 4 for a liquid passes the gram label,
            // food.weight and the millilitre label.
            case 3:
            case 4:
            case 5:
            case 6:
                unit = String.format(unitStr, "克", food.weight,
                        (food.is_liquid ? "毫升" : "克"));
                break;
            case 7:
                unit = String.format(unitStr, "IU", food.weight,
                        (food.is_liquid ? "毫升" : "克"));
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
                unit = String.format(unitStr, "毫克", food.weight,
                        (food.is_liquid ? "毫升" : "克"));
                break;
            case 19:
                unit = String.format(unitStr, "微克", food.weight,
                        (food.is_liquid ? "毫升" : "克"));
                break;
        }
        vUnit.setText(unit);

        // The light is made visible on each bind, and setHealthLight then applies this food's
        // health_light value to it.
        vLight.setVisibility(View.VISIBLE);
        FoodUtils.setHealthLight(food.health_light, vLight);

        // Compare mode is checked on each bind, and the marker is set to GONE otherwise, so a
        // recycled row does not keep it.
        if (!TextUtils.isEmpty(mode) && mode.equals("COMPARE_MODE")) {
            compareView.setVisibility(View.VISIBLE);
        } else {
            compareView.setVisibility(View.GONE);
        }

        return convertView;
    }

}
