package com.veldatia.food;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veldatia.food.adapter.DietCalendarAdapter;
import com.veldatia.food.adapter.SpecialCalendar;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.view.DietPopView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the diary's month calendar (issue 7): SpecialCalendar's month arithmetic, the cells of
 * DietCalendarAdapter, and the score marks DietPopView gets from Api.getMonthDiets.
 */
public class CalendarRulesTest extends AppTestBase {

    @Test
    public void monthArithmeticAndTheCellsAroundTheMonth() {
        SpecialCalendar calendar = new SpecialCalendar();
        assertEquals(29, calendar.getDaysOfMonth(calendar.isLeapYear(2024), 2));
        assertEquals(28, calendar.getDaysOfMonth(calendar.isLeapYear(2023), 2));
        assertEquals(28, calendar.getDaysOfMonth(calendar.isLeapYear(1900), 2));
        assertEquals(29, calendar.getDaysOfMonth(calendar.isLeapYear(2000), 2));
        assertEquals(30, calendar.getDaysOfMonth(false, 11));
        assertEquals(31, calendar.getDaysOfMonth(false, 0));
        assertEquals(4, calendar.getWeekdayOfMonth(2024, 2));
        assertEquals(0, calendar.getWeekdayOfMonth(2023, 10));

        Date day = DateFormatUtils.parseDate("2022-01-15");
        DietCalendarAdapter january = new DietCalendarAdapter(RuntimeEnvironment.getApplication(), day, null, day);
        assertEquals(42, january.getCount());
        assertEquals("26\n", cell(january, 0));
        assertEquals("31\n", cell(january, 5));
        assertEquals("1\n", cell(january, 6));
        assertEquals("31\n", cell(january, 36));
        assertEquals("1\n", cell(january, 37));
        assertEquals("2022-01-01", january.getDateString(6));
        assertEquals(35, new DietCalendarAdapter(RuntimeEnvironment.getApplication(),
                DateFormatUtils.parseDate("2024-02-01"), null, day).getCount());
    }

    @Test
    public void popViewMarksRecordedDaysAndPicksOnlyDaysOfTheMonth() {
        signIn();
        record("2024-02-05", "mifan");
        record("2024-02-10", "jidan");
        record("2024-03-01", "niunai");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DietPopView pop = new DietPopView(activity);
        activity.setContentView(pop);
        List<Date> picked = new ArrayList<>();
        pop.setOnDateClickListener(new DietPopView.OnDateClickListener() {
            @Override
            public void onDateClick(Date date) {
                picked.add(date);
            }

            @Override
            public void onDismiss() {
            }
        });
        pop.setDate("2024-02-10");
        pop.show();
        GridView grid = (GridView) pop.findViewById(R.id.gv_calendar);
        waitUntil(() -> cell(grid, 8).matches("5\n\\d+分\n"));
        assertEquals("2024年2月\n", texts(pop.findViewById(R.id.tv_month)));
        assertEquals("28\n", cell(grid, 0));
        assertEquals("1\n", cell(grid, 4));
        assertTrue(cell(grid, 13).matches("10\n\\d+分\n"));
        assertEquals(color(R.color.global_red), weight(grid, 8).getCurrentTextColor());
        assertEquals(color(R.color.common_white), weight(grid, 13).getCurrentTextColor());
        assertNull(content(grid, 8).getBackground());
        assertNotNull(content(grid, 13).getBackground());

        pop.findViewById(R.id.tv_next_month).performClick();
        waitUntil(() -> cell(grid, 5).matches("1\n\\d+分\n"));
        assertEquals("2024年3月\n", texts(pop.findViewById(R.id.tv_month)));
        assertEquals("5\n", cell(grid, 9));
        pop.findViewById(R.id.tv_previous_month).performClick();

        grid.performItemClick(null, 2, 2);
        assertTrue(pop.isShowing());
        assertTrue(picked.isEmpty());
        grid.performItemClick(null, 8, 8);
        assertFalse(pop.isShowing());
        assertEquals("2024-02-05", DateFormatUtils.format2(picked.get(0), "yyyy-MM-dd"));
    }

    private static String cell(android.widget.BaseAdapter adapter, int position) {
        return texts(adapter.getView(position, null, null));
    }

    private static String cell(GridView grid, int position) {
        return texts(grid.getAdapter().getView(position, null, grid));
    }

    private static TextView weight(GridView grid, int position) {
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.weight);
    }

    private static View content(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_weight_content);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** Records one unit of a food for breakfast, through the app's own call. */
    private static void record(String day, String code) {
        final boolean[] done = new boolean[1];
        Api.createDietItem(new JsonParams().put("token", AccountUtils.getToken()).put("record_on", day)
                        .put("amount", 100).put("code", code).put("food_unit_id", 0).put("time_type", 1),
                RuntimeEnvironment.getApplication(), new JsonCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void finish() {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
    }
}
