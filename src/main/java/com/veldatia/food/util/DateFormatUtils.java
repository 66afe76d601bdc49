/*
 * Static helpers that parse, format and convert date strings, mostly "yyyy-MM-dd" and the ISO-like
 * "yyyy-MM-dd'T'HH:mm:ss", and that compute ages, day ranges and relative "time ago" labels.
 * getDatesBetween takes its count from daysBetween, then walks forward from splitDate's fields
 * with nextDay, which uses the leap tables and isLeapYear. Each method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads. Parse failures
 * mostly give null, 0 days or an empty string instead of throwing.
 */
package com.veldatia.food.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Years before this cutover use the plain divisible-by-4 leap rule in isLeapYear.
     */
    private static transient int gregorianCutoverYear = 1582;

    /**
     * Indexed by month-1, so index 1 is February with 29 days in a leap year.
     */
    private static final int[] daysInMonthLeap = new int[]{31, 29, 31, 30,
            31, 30, 31, 31, 30, 31, 30, 31};

    private static final int[] daysInMonthCommon = new int[]{31, 28, 31, 30,
            31, 30, 31, 31, 30, 31, 30, 31};

    public static String format(Date date, String format) {
        // Uses the default locale, so month and day names follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * @param stringDate
     * @param format     date format
     * @return Date
     */
    public static Date parse(String stringDate, String format) {

        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            // A ParseException leaves date null, so callers must handle a null result.
            date = dateFormat.parse(stringDate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * @param sourceString
     * @param sourceFormat source string date format
     * @param destFormat   dest string date format
     */
    public static String convert(String sourceString, String sourceFormat,
                                 String destFormat) {
        Date sourceDate = parse(sourceString, sourceFormat);

        // E.g. "2020-03-05", "yyyy-MM-dd", "dd/MM" gives "05/03"; an unparseable source gives
        // null.
        return sourceDate == null ? null : format(sourceDate, destFormat);

    }

    public static String formatIso(String date, String format) {
        String iso = "yyyy-MM-dd'T'HH:mm:ss";
        Date datetime = parse(date, iso);
        // Parsing uses the default locale, but output uses Locale.US, so e.g. "MMM d" gives "Mar
        // 5" whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(format,
                Locale.US);
        return datetime == null ? null : formatter.format(datetime);
    }

    public static String getFirstDayOfYearsAgo(int i) {
        Calendar calendar = Calendar.getInstance();
        // E.g. i=2 in 2024 gives "2022-01-01"; the time of day is kept but never formatted.
        calendar.set(calendar.get(Calendar.YEAR) - i, Calendar.JANUARY, 1);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 传入生日的 date ，计算年龄
     * 如果生日晚于当前时间则返回 -1 表示出错
     */
    public static int getAge(Date birthDate) {
        // A birth date in the future gives -1.
        if (Calendar.getInstance().getTime().before(birthDate)) {
            return -1;
        }
        int yearNow = Calendar.getInstance().get(Calendar.YEAR);
        int monthNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int dayOfMonthNow = Calendar.getInstance().get(Calendar.DATE);
        Calendar c = Calendar.getInstance();
        c.setTime(birthDate);
        int yearBirth = c.get(Calendar.YEAR);
        int monthBirth = c.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = c.get(Calendar.DATE);
        int age = yearNow - yearBirth;
        // Subtracts a year when this year's birthday is still ahead: an earlier month, or the same
        // month with an earlier day. E.g. now 2024-03-05, birth 2000-03-10 gives 24-1=23.
        if (monthNow <= monthBirth && (monthNow != monthBirth || dayOfMonthNow < dayOfMonthBirth)) {
            age--;
        }
        return age;
    }

    /* 获取时间段的所有日期 */
    public static List<String> getDatesBetween(String date1, String date2) {
        // On a parse failure days is 0, and a negative span also skips the loop, so the list then
        // holds only date1.
        long days = daysBetween(date1, date2);
        int[] ymd = splitDate(date1);
        List<String> dates = new ArrayList<String>();
        // date1 is added as given, while later entries are rebuilt, e.g. "2024-02-28" to
        // "2024-03-01" adds "2024-02-29" and "2024-03-01".
        dates.add(date1);
        for (int j = 0; j < days; j++) {
            ymd = nextDay(ymd[0], ymd[1], ymd[2]);
            dates.add(formatFourDigits(ymd[0]) + "-" + formatTwoDigits(ymd[1]) + "-"
                    + formatTwoDigits(ymd[2]));
        }
        return dates;
    }

    /* 时间相隔天数 */
    public static long daysBetween(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            // The millisecond gap is divided by 86,400,000, and integer division drops any partial
            // day.
            days = (d2.getTime() - d1.getTime()) / (3600 * 24 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    /* 解析日期 */
    public static int[] splitDate(String date) {
        // Dashes are stripped, so both "2024-02-28" and "20240228" work; at least 8 digits must
        // remain or substring throws.
        date = date.replace("-", "");
        int[] ymd = new int[]{0, 0, 0};
        ymd[0] = Integer.parseInt(date.substring(0, 4));// y
        ymd[1] = Integer.parseInt(date.substring(4, 6));// m
        ymd[2] = Integer.parseInt(date.substring(6, 8));// d
        return ymd;
    }

    /* 下一天 */
    private static int[] nextDay(int year, int month, int day) {
        // Rolls day, then month, then year, e.g. (2023,12,31) gives (2024,1,1) and (2024,2,28)
        // gives (2024,2,29).
        if (isLeapYear(year)) {
            day++;
            if (day > daysInMonthLeap[month - 1]) {
                day = 1;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
            }
        } else {
            day++;
            if (day > daysInMonthCommon[month - 1]) {
                day = 1;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
            }
        }
        int[] ymd = new int[]{0, 0, 0};
        ymd[0] = year;
        ymd[1] = month;
        ymd[2] = day;
        return ymd;
    }

    /* 是否闰年 */
    public static boolean isLeapYear(int year) {
        if (year >= gregorianCutoverYear) {
            // Gregorian rule: 1900 is not a leap year, 2000 is; before 1582, 1500 counts as one.
            return ((year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0)));
        } else {
            return (year % 4 == 0);
        }
    }

    /* 2位数字 */
    public static String formatTwoDigits(int num) {
        DecimalFormat df = new DecimalFormat("00");
        // Pads to two digits, e.g. 3 gives "03".
        return df.format(num);
    }

    /* 4位数字 */
    public static String formatFourDigits(int num) {
        DecimalFormat df = new DecimalFormat("0000");
        // Pads to four digits, e.g. 24 gives "0024".
        return df.format(num);
    }

    public static boolean isToday(String dateStr) {
        String today = format(new Date(), "yyyy-MM-dd");
        // A null dateStr gives false, since equals is called on today's string.
        return null != today && today.equals(dateStr);
    }

    public static Date addMonths(String dateStr, int offset) {
        // Expects a year and month such as "202401"; with offset -1 that yields 1 December 2023 at
        // midnight.
        Date date = parse(dateStr, "yyyyMM");
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, offset);
        return calendar.getTime();
    }

    /**
     * 给日期加天数
     *
     * @param day    日期
     * @param offset
     */
    public static Date addDays(String day, int offset) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add carries into the year, so "2024-12-31" with offset 1 gives 2025-01-01;
            // a parse failure returns null.
            calendar.add(Calendar.DAY_OF_YEAR, offset);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String timeAgo(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        long dateMillis = 0;
        try {
            dateMillis = format.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long betweenSeconds = (System.currentTimeMillis() - dateMillis) / 1000;
        // Uses 360-day years, 30-day months and 7-day weeks; the largest non-zero unit wins, e.g.
        // 90000 seconds gives day=1 and "1天前".
        long year = betweenSeconds / (12 * 30 * 24 * 3600);
        long month = betweenSeconds / (30 * 24 * 3600);
        long week = betweenSeconds / (7 * 24 * 3600);
        long day = betweenSeconds / (24 * 3600);
        long hour = betweenSeconds % (24 * 3600) / 3600;
        long minute = betweenSeconds % (3600) / 60;
        long second = betweenSeconds % (60) / 60;
        StringBuffer sb = new StringBuffer();

        if (year != 0) {
            sb.append(year + "年");
            return (sb.toString()) + "前";
        } else if (month != 0) {
            sb.append(month + "个月");
            return (sb.toString()) + "前";
        } else if (week != 0) {
            sb.append(week + "周");
            return (sb.toString()) + "前";
        } else if (day != 0) {
            sb.append(day + "天");
            return (sb.toString()) + "前";
        } else if (hour != 0) {
            sb.append(hour + "小时");
            return (sb.toString()) + "前";
        } else if (minute != 0) {
            sb.append(minute + "分钟");
            return (sb.toString()) + "前";
        } else if (second != 0) {
            sb.append(second + "秒");
            return (sb.toString()) + "前";
        } else {
            // Reached when every larger unit is zero.
            return "刚刚";
        }
    }

    public static Date parseDate(String date) {
        Date parse = null;
        try {
            // A parse failure is logged and null is returned.
            parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

    public static String formatMonthDay(Date date) {
        // "MMM" is the month name in the device language followed by the day, so the text varies
        // by locale.
        return formatLocale(date, "MMMdd日");
    }

    public static String formatLocale(Date date, String format) {
        String formatDate;
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            formatDate = df.format(date);
        } catch (Exception e) {
            // If formatting throws, e.g. for a null date, the current time is formatted instead,
            // so the result is never null.
            formatDate = df.format(new Date());
        }
        return formatDate;
    }

    public static Date parseLocale(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date newDate = null;
        try {
            // A parse failure is logged and null is returned.
            newDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static Date addDaysToDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // A negative count moves the date back, and month and year carry as needed.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }
}
