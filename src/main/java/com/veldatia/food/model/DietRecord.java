/*
 * Diet-log entry with an id, a time text and a score, which supplies its date through CountDate.
 */
package com.veldatia.food.model;

import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.DateHelper;

/**
 * Each getter reparses time (yyyy-MM-dd) through DateFormatUtils.parseDate on every call.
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

    /**
     * All three getters read the same time string, so they agree with each other only while time
     * is not changed between calls.
     */
    @Override
    public int getYear() {
        return DateHelper.getYear(DateFormatUtils.parseDate(time));
    }

    @Override
    public int getMonth() {
        return DateHelper.getMonth(DateFormatUtils.parseDate(time));
    }

    @Override
    public int getDay() {
        return DateHelper.getDay(DateFormatUtils.parseDate(time));
    }
}
