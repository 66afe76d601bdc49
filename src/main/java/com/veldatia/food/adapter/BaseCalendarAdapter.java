/*
 * Lays out one month as a grid of day labels, padding the cells before and after it with the end
 * of the previous month and the start of the next. Months are 1-based throughout. setYearMonth
 * recomputes the month's length and first-weekday offset, then fillDays writes all 42 labels and
 * records which cells hold today, the selected date and the dates in countDates. getDateString and
 * getDate turn a cell back into a date, while subclasses supply the cell views.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.veldatia.food.model.CountDate;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseCalendarAdapter extends BaseAdapter
{
    protected Context               context;
    protected Date                  date;
    private   Date                  compareDate;
    protected boolean               isLeapYear            = false;
    protected int                   year;
    protected int                   month;
    protected int                   monthDayCount         = 0;
    /**
     * Number of cells before day 1, as given by SpecialCalendar.getWeekdayOfMonth; it is also the
     * grid index of day 1.
     */
    protected int                   leadingBlankCount     = 0;
    protected int                   prevMonthDayCount     = 0;
    /**
     * Six weeks of seven cells; fillDays writes every entry.
     */
    protected String[]              dayLabels             = new String[42];
    protected SpecialCalendar       calendar              = null;
    /**
     * The indices are -1 when the date is not in the shown month; setting another month resets
     * them.
     */
    protected int                   selectedIndex         = -1;
    protected int                   highlightIndex        = -1;

    protected int                   todayIndex            = -1;
    protected int currentYear;
    protected int currentMonth;
    protected int currentDay;
    protected List<? extends CountDate> countDates;
    /**
     * Grid indices of cells whose date appears in countDates, filled from the start in grid order.
     */
    protected int[] countDayIndices = null;


    public BaseCalendarAdapter(Context context, Date localDate, List<? extends CountDate> countDates, Date selectDate) {
        this.context = context;
        calendar = new SpecialCalendar();
        date = localDate;
        compareDate = selectDate;
        // initToday and the fields set above must come before initYearMonth, because fillDays
        // compares each day against today, compareDate and countDates.
        initToday();
        this.countDates = countDates;
        initYearMonth();
    }

    private void initYearMonth() {
        year = DateHelper.getYear(date);
        month = DateHelper.getMonth(date);

        setYearMonth(year, month);
    }

    private void initToday() {
        Date nowDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(nowDate);
        currentYear = cal.get(Calendar.YEAR);// 获取年份
        // Calendar.MONTH is zero-based; adding 1 matches the 1-based month used everywhere else
        // here.
        currentMonth = cal.get(Calendar.MONTH) + 1;// 获取月份
        currentDay = cal.get(Calendar.DAY_OF_MONTH);// 获取日
    }

    @Override
    public int getCount() {
        // Five rows are used unless the month spills into a sixth: 31 days after 5 blank cells
        // make 36, giving 42 cells, while 30 days after 4 blanks make 34, giving 35.
        if (getDayCount() > 35) {
            return dayLabels.length;
        } else {
            return 35;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置某一年某一月
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        selectedIndex = -1;
        todayIndex = -1;
        isLeapYear = calendar.isLeapYear(year);
        monthDayCount = calendar.getDaysOfMonth(isLeapYear, month);
        leadingBlankCount = calendar.getWeekdayOfMonth(year, month);

        // Length of the previous month, used to label the leading cells.
        prevMonthDayCount = calendar.getDaysOfMonth(isLeapYear, month - 1);

        fillDays(year, month);
    }

    private void fillDays(int year, int month) {

        int countPosition = 0;
        int num = 1;
        int curDate = 0;
        if (countDates != null && countDates.size() > 0) {
            countDayIndices = new int[countDates.size()];
        }
        for (int i = 0; i < dayLabels.length; i++) {
            // Leading cells count back from the previous month's last day: with 30 days there and
            // 3 blank cells, cells 0, 1 and 2 read 28, 29 and 30.
            if (i < leadingBlankCount) {
                // 显示上个月
                curDate = i + prevMonthDayCount - leadingBlankCount + 1;
                dayLabels[i] = curDate + "";
            } else if (i < monthDayCount + leadingBlankCount) {
                // 当前月
                curDate = i - leadingBlankCount + 1;
                // Day number within the shown month; cell leadingBlankCount holds day 1.
                dayLabels[i] = (i - leadingBlankCount + 1) + "";

                if (currentYear == year && currentMonth == month && currentDay == curDate) {
                    todayIndex = i;
                }

                if (DateHelper.getYear(compareDate) == year
                        && DateHelper.getMonth(compareDate) == month
                        && DateHelper.getDay(compareDate) == curDate) {
                    selectedIndex = i;
                }


                // A date listed more than once in countDates adds its cell index once per listing.
                if (countDates != null && countDates.size() > 0) {
                    for (int j = 0; j < countDates.size(); j++) {
                        CountDate countDate = countDates.get(j);
                        int countYear = countDate.getYear();
                        int countMonth = countDate.getMonth();
                        int countDay = countDate.getDay();

                        if (countYear == year && countMonth == month
                                && countDay == curDate) {
                            countDayIndices[countPosition] = i;
                            countPosition++;
                        }
                    }
                }
            } else {
                // 显示下个月
                dayLabels[i] = num + "";
                // Trailing cells restart at 1 and count upward.
                num++;
            }
        }
    }

    /**
     * 获取日期
     */
    public String getDateString(int position) {
        // Cells before and after the month's days hold days of the previous and next month.
        Calendar cal = Calendar.getInstance();
        // clear() drops the time of day; month - 1 converts to Calendar's zero-based month before
        // setting the first of the month.
        cal.clear();
        cal.set(year, month - 1, 1);
        // Shifting by whole months lets Calendar roll the year: a leading cell of month 1 reports
        // December of the previous year, and a trailing cell of month 12 reports January of the
        // next.
        if (position < leadingBlankCount) {
            cal.add(Calendar.MONTH, -1);
        } else if (position >= getDayCount()) {
            cal.add(Calendar.MONTH, 1);
        }
        StringBuilder dateBuilder = new StringBuilder();
        // The day is parsed back from the label, so the result is yyyy-MM-dd with month and day
        // padded to two digits.
        dateBuilder.append(cal.get(Calendar.YEAR)).append("-")
                .append(String.format("%02d", cal.get(Calendar.MONTH) + 1)).append("-")
                .append(String.format("%02d", Integer.parseInt(dayLabels[position])));
        return dateBuilder.toString();
    }

    /**
     * 获取日期
     */
    public Date getDate(int position) {
        return DateFormatUtils.parseDate(getDateString(position));
    }

    public int getLeadingBlankCount() {
        return leadingBlankCount;
    }

    public int getDayCount() {
        return monthDayCount + leadingBlankCount;
    }
}
