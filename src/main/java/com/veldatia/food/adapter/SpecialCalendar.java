package com.veldatia.food.adapter;

import com.veldatia.food.util.DateFormatUtils;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar grids: leap years, days of a month and the weekday the month
 * starts on.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return DateFormatUtils.isLeapYear(year);
    }

    /**
     * Months count from 1; month 0 is the December before January, whose last days lead a January
     * grid. For example February has 29 days in a leap year and 28 otherwise.
     */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * The weekday of the first of the month, 0 for Sunday to 6 for Saturday: the number of cells
     * before it in a grid whose weeks start on Sunday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
