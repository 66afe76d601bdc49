/*
 * Checks the diary calendar without opening any screen. SpecialCalendar is tested for leap years,
 * month lengths and the weekday each month starts on. DietCalendarAdapter is built straight from
 * the application context, and cells of the neighbouring months pad its month out to whole weeks
 * of seven. The second test checks that a recycled cell view drops the ring drawn behind the
 * selected day.
 */
package com.veldatia.food;

import android.view.View;

import com.veldatia.food.adapter.DietCalendarAdapter;
import com.veldatia.food.adapter.SpecialCalendar;
import com.veldatia.food.model.DietRecord;
import com.veldatia.food.util.DateFormatUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Rules of the diary's month calendar: SpecialCalendar's month arithmetic and the cells of
 * DietCalendarAdapter.
 */
public class CalendarRulesTest extends AppTestBase {

    @Test
    public void monthArithmeticAndTheCellsAroundTheMonth() {
        SpecialCalendar calendar = new SpecialCalendar();
        // 2024 divides by 4, 1900 divides by 100 but not by 400, and 2000 divides by 400. The
        // month argument counts from 1, so 2 is February and 11 is November.
        assertEquals(29, calendar.getDaysOfMonth(calendar.isLeapYear(2024), 2));
        assertEquals(28, calendar.getDaysOfMonth(calendar.isLeapYear(2023), 2));
        assertEquals(28, calendar.getDaysOfMonth(calendar.isLeapYear(1900), 2));
        assertEquals(29, calendar.getDaysOfMonth(calendar.isLeapYear(2000), 2));
        assertEquals(30, calendar.getDaysOfMonth(false, 11));
        assertEquals(31, calendar.getDaysOfMonth(false, 0));
        // The weekday counts from Sunday as 0. 1 February 2024 is a Thursday, giving 4, and 1
        // October 2023 is a Sunday, giving 0.
        assertEquals(4, calendar.getWeekdayOfMonth(2024, 2));
        assertEquals(0, calendar.getWeekdayOfMonth(2023, 10));

        Date day = DateFormatUtils.parseDate("2022-01-15");
        DietCalendarAdapter january = new DietCalendarAdapter(RuntimeEnvironment.getApplication(), day, null, day);
        // 1 January 2022 is a Saturday, so six December cells (26 to 31) lead and January fills
        // positions 6 to 36. Those 37 cells exceed five weeks, so the grid takes six rows, or 42
        // cells. February 2024 needs 4 + 29 = 33 cells, so five rows of 35 suffice.
        assertEquals(42, january.getCount());
        assertEquals("26\n", cell(january, 0));
        assertEquals("31\n", cell(january, 5));
        assertEquals("1\n", cell(january, 6));
        assertEquals("31\n", cell(january, 36));
        assertEquals("1\n", cell(january, 37));
        assertEquals("2022-01-01", january.getDateString(6));
        assertEquals("2021-12-26", january.getDateString(0));
        assertEquals("2022-02-01", january.getDateString(37));
        assertEquals(35, new DietCalendarAdapter(RuntimeEnvironment.getApplication(),
                DateFormatUtils.parseDate("2024-02-01"), null, day).getCount());

        // Turned to March, the cells are March's days and the 15th of January is not ringed there.
        january.setYearMonth(2022, 3);
        // 1 March 2022 is a Tuesday, so two February cells lead. Position 20 is then 19 March, the
        // slot that 15 January held before.
        assertEquals("2022-03-01", january.getDateString(2));
        assertEquals("2022-02-27", january.getDateString(0));
        assertNull(january.getView(20, null, null).findViewById(R.id.ll_weight_content).getBackground());
    }

    @Test
    public void aReusedCellLosesTheSelectedDaysRing() {
        DietRecord record = new DietRecord();
        record.time = "2022-01-15";
        record.score = 80;
        Date day = DateFormatUtils.parseDate("2022-01-15");
        DietCalendarAdapter january = new DietCalendarAdapter(RuntimeEnvironment.getApplication(), day,
                Collections.singletonList(record), day);
        // Position 20 is 15 January (6 leading cells + 14). A null convertView builds a fresh
        // cell, which shows the record's score.
        View cell = january.getView(20, null, null);
        assertEquals("15\n80分\n", texts(cell));
        assertNotNull(cell.findViewById(R.id.ll_weight_content).getBackground());
        january.getView(21, cell, null);
        assertNull(cell.findViewById(R.id.ll_weight_content).getBackground());
    }

    private static String cell(android.widget.BaseAdapter adapter, int position) {
        return texts(adapter.getView(position, null, null));
    }
}
