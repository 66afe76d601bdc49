package com.veldatia.food.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;

/**
 * Formatting of food values (numbers, energy in the user's unit, unit labels), the names of the
 * meal types and the health light of a food.
 */
public class FoodUtils {

    /**
     * 1 kcal = 4.184 kJ.
     */
    public static float kcalToKj(float kcal) {
        return kcal * 4.184f;
    }

    /**
     * The number rounded to a whole number, or with one decimal when whole is false. Empty or
     * non-numeric text counts as 0.
     */
    public static String formatNumber(String number, boolean whole) {
        float value = parse(number);
        return whole ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /**
     * A nutrient amount, with one decimal.
     */
    public static String formatNutrient(String value) {
        return formatNumber(value, false);
    }

    /**
     * An energy given in kcal, as a whole number: in kJ when inUserUnit is set and the user chose
     * kJ (PrefUtils.isKcalUnit() false), otherwise in kcal.
     */
    public static String formatEnergy(String kcal, boolean inUserUnit) {
        float value = parse(kcal);
        if (inUserUnit && !PrefUtils.isKcalUnit()) {
            value = kcalToKj(value);
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * An energy given in kcal, as a whole number of kcal whatever the user's unit.
     */
    public static String formatKcal(String kcal) {
        return formatEnergy(kcal, false);
    }

    public static String formatCalory(String kcal) {
        return formatKcal(kcal);
    }

    /**
     * As formatEnergy: in kJ when inUserUnit is set and the user chose kJ.
     */
    public static String formatCaloryKj(String kcal, boolean inUserUnit) {
        return formatEnergy(kcal, inUserUnit);
    }

    public static String formatValue(String kcal, boolean inUserUnit) {
        return formatEnergy(kcal, inUserUnit);
    }

    /**
     * The unit label of an energy value, e.g. "千卡/100克": the energy unit (the user's when
     * inUserUnit is set, else kcal) per the food's weight in millilitres or grams.
     */
    public static String formatUnit(String weight, boolean isLiquid, boolean inUserUnit) {
        String energyUnit = inUserUnit && !PrefUtils.isKcalUnit() ? "千焦" : "千卡";
        return FoodApplication.getAppContext().getString(R.string.food_calory_per_gram,
                energyUnit, weight, isLiquid ? "毫升" : "克");
    }

    /**
     * The name of a meal type (time_type): 1 to 3 are the meals, 6 to 8 the snacks after them.
     */
    public static String getTimeTypeName(Context context, int timeType) {
        switch (timeType) {
            case 1:
                return "早餐";
            case 2:
                return "午餐";
            case 3:
                return "晚餐";
            case 6:
                return "上午加餐";
            case 7:
                return "下午加餐";
            case 8:
                return "晚上加餐";
            default:
                return "";
        }
    }

    /**
     * Shows the health light as a dot: 1 green, 2 yellow, 3 red. Any other value hides the view
     * (INVISIBLE, so the row keeps its layout).
     */
    public static void setHealthLight(int light, View view) {
        int color;
        switch (light) {
            case 1:
                color = view.getResources().getColor(R.color.color_main);
                break;
            case 2:
                color = 0xFFFFC107;
                break;
            case 3:
                color = view.getResources().getColor(R.color.global_red);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                return;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        view.setBackground(dot);
        view.setVisibility(View.VISIBLE);
    }

    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return 0;
        }
    }
}
