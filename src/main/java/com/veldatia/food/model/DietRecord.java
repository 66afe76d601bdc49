package com.veldatia.food.model;

import com.veldatia.food.util.DateHelper;

/**
 * Each getter reparses time through DateHelper on every call.
 */
public class DietRecord implements CountDate {
    public int id;
    /**
     * 时间
     */
    public String time;
    /**
     * 评分
     */
    public int score;

    @Override
    public int getYear() {
        return DateHelper.getYear(DateHelper.parse(time));
    }

    @Override
    public int getMonth() {
        return DateHelper.getMonth(DateHelper.parse(time));
    }

    @Override
    public int getDay() {
        return DateHelper.getDay(DateHelper.parse(time));
    }
}
