/*
 * One row of a two-sided nutrient comparison. The constructor stores both sides, and for the
 * calorie row only it reformats each value and adds the unit label the user prefers.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;

public class CompareData {

    /**
     * Placeholder for a missing side; values equal to it are left unchanged.
     */
    public static final String NO_VALUE = "--";
    public String mLeftValue;
    public String mRightValue;
    public String mNutritionName;

    public CompareData(String leftValue, String rightValue, String nutritionName) {
        mLeftValue = leftValue;
        mRightValue = rightValue;
        mNutritionName = nutritionName;
        initCaloryShow();
    }

    private void initCaloryShow() {
        if (mNutritionName != null && mNutritionName.equals("热量")) {
            if (!TextUtils.isEmpty(mLeftValue) && !mLeftValue.equals(NO_VALUE)) {
                // Everything except digits and dots is stripped before formatting, so "120千卡"
                // becomes "120"; then the current unit label is appended.
                mLeftValue = FoodUtils.formatValue(mLeftValue.replaceAll("[^0-9.]", ""), true);

                // The unit preference is read at construction, so a later preference change does
                // not alter rows already built.
                if (PrefUtils.isKcalUnit()) {
                    mLeftValue += "千卡";
                } else {
                    mLeftValue += "千焦";
                }
            }

            if (!TextUtils.isEmpty(mRightValue) && !mRightValue.equals(NO_VALUE)) {
                mRightValue = FoodUtils.formatValue(mRightValue.replaceAll("[^0-9.]", ""), true);

                if (PrefUtils.isKcalUnit()) {
                    mRightValue += "千卡";
                } else {
                    mRightValue += "千焦";
                }
            }
        }
    }
}
