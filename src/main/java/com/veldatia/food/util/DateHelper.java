/*
 * Reads one field of a Date through a fresh Calendar in the device's default time zone, so the
 * results follow that zone.
 */
package com.veldatia.food.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month (1 to 12) and day of month of a date.
 */
public class DateHelper {

    public static int getYear(Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
