/*
 * Robolectric tests drive the diet diary flows end to end. They cover FoodAnalysisActivity showing
 * a day's records in meal cards, the arrows and calendar that pick the day, and DietSearchActivity
 * with its history, favourites and uploads pages. They also cover the add and edit dialogs with
 * their keypad, barcode results, the day report, the portion tips and the report history. Records
 * are created through the app's own Api.createDietItem and read back from the server through the
 * inherited call helper. Each check therefore covers both what a screen shows and what the server
 * holds. Most tests sign in first because recording needs the account token.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.adapter.DietCalendarAdapter;
import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.EditDietFragment;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.event.ReportEvent;
import com.veldatia.food.upload.UploadStepOneActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of 1.D: the day diary, adding records by search and by barcode, editing and deleting them,
 * the day's report, the portion weight tips and the report history.
 */
public class DietJobsTest extends AppTestBase {

    /** Keeps the ReportEvents posted on the default EventBus. */
    public static class Reports {
        /**
         * Filled by onEvent. EventBus finds subscribers by the onEvent method name, so the class
         * and the method stay public.
         */
        final List<ReportEvent> got = new ArrayList<>();

        public void onEvent(ReportEvent event) {
            got.add(event);
        }
    }

    /**
     * One collector per test instance, registered only by the report test.
     */
    private final Reports reports = new Reports();

    @After
    public void unregisterReports() {
        // The default EventBus outlives each test, so the collector is dropped after every test to
        // keep it from receiving later tests' events.
        EventBus.getDefault().unregister(reports);
    }

    @Test
    public void diaryAsksSignInThenShowsTheDayInMealCards() {
        Activity host = open(Activity.class, null);
        FoodAnalysisActivity.start(host);
        // Without a signed-in account the diary is not opened; the sign-in screen is started
        // instead.
        assertEquals(AuthActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The arguments are day, food code, amount, unit id and meal. Meal 1 is breakfast and 7
        // the afternoon snack, as the cards below show.
        record(day(0), "mifan", 1, 101, 1);
        record(day(0), "jidan", 2, 1101, 1);
        record(day(0), "niunai", 1, 2201, 7);
        FoodAnalysisActivity.start(host);
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, shadowOf(host).getNextStartedActivity());
        waitUntil(() -> texts(diary).contains("总摄入"));
        assertEquals("今天", dateView(diary).getText().toString());
        // Breakfast adds rice at 174 and eggs at 144 to make 318 kcal. With milk's 135, the day
        // totals 453.
        assertTrue(texts(diary), texts(diary).contains("总摄入 : 453千卡\n早餐\n318千卡\n174千卡\n米饭\n1.0碗\n"
                + "144千卡\n鸡蛋\n2.0个\n下午加餐\n135千卡\n135千卡\n牛奶\n1.0盒\n饮食分析\n"));

        // commit writes the switch before the next screen reads it, so a fresh diary shows
        // kilojoules.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("kcal_unit", false).commit();
        FoodAnalysisActivity inKj = open(FoodAnalysisActivity.class, null);
        waitUntil(() -> texts(inKj).contains("总摄入"));
        // The figures agree with 4.184 kJ per kcal: 453 gives 1895 and 318 gives 1331 after
        // rounding.
        assertTrue(texts(inKj), texts(inKj).contains("总摄入 : 1895千焦\n早餐\n1331千焦\n728千焦\n米饭\n"));
    }

    @Test
    public void dayArrowsAndCalendarPickTheDayShown() throws Exception {
        signIn();
        Calendar month = Calendar.getInstance();
        // Covers two days of last month, the 20th and the 5th, plus two rice bowls yesterday;
        // today stays empty.
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 20);
        String later = format(month);
        month.set(Calendar.DAY_OF_MONTH, 5);
        String earlier = format(month);
        record(later, "jidan", 6, 1101, 1);
        record(earlier, "mifan", 1, 101, 1);
        record(day(-1), "mifan", 2, 101, 2);
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        // Today has no records, so the diary opens on the empty message.
        waitUntil(() -> texts(diary).contains("这一天还没有饮食记录"));

        diary.findViewById(R.id.iv_previous).performClick();
        waitUntil(() -> texts(diary).contains("米饭"));
        // Days other than today are shown as yyyy-MM-dd, while today reads 今天.
        assertEquals(day(-1), dateView(diary).getText().toString());
        diary.findViewById(R.id.iv_next).performClick();
        waitUntil(() -> texts(diary).contains("这一天还没有饮食记录"));
        assertEquals("今天", dateView(diary).getText().toString());

        // The previous month's marks: each day shows its own score, whatever order the days were recorded in.
        dateView(diary).performClick();
        GridView grid = (GridView) diary.findViewById(R.id.gv_calendar);
        assertTrue(grid.isShown());
        diary.findViewById(R.id.tv_previous_month).performClick();
        // The month label follows yyyy年M月, with no leading zero on the month.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(month.getTime()) + "\n",
                texts(diary.findViewById(R.id.tv_month)));
        DietCalendarAdapter cells = (DietCalendarAdapter) grid.getAdapter();
        // Day d of the month sits at the leading blank count plus d - 1, so the 20th lies 15 cells
        // after the 5th.
        int fifth = cells.getLeadingBlankCount() + 4;
        int twentieth = fifth + 15;
        // Scores come with the month's answer, so a cell ending in 分 shows that the answer has
        // arrived.
        waitUntil(() -> cell(grid, fifth).endsWith("分\n"));
        assertEquals("5\n" + score(earlier) + "分\n", cell(grid, fifth));
        assertEquals("20\n" + score(later) + "分\n", cell(grid, twentieth));

        // A grey day of the next or last month picks nothing; a day of the month shown is picked.
        int grey = cells.getLeadingBlankCount() > 0 ? 0 : cells.getCount() - 1;
        // Cell 0 is grey when the month has leading blanks; otherwise the test takes the last
        // cell.
        grid.performItemClick(null, grey, grey);
        assertTrue(grid.isShown());
        grid.performItemClick(null, twentieth, twentieth);
        waitUntil(() -> texts(diary).contains("鸡蛋"));
        // Picking a day of the shown month hides the calendar and loads that day's records.
        assertFalse(grid.isShown());
        assertEquals(later, dateView(diary).getText().toString());

        // Opened again, the calendar shows the picked day's month with that day filled.
        dateView(diary).performClick();
        waitUntil(() -> cell(grid, fifth).endsWith("分\n"));
        // The picked day is drawn with white text on a filled background. The other scored day
        // keeps red text and no background.
        assertEquals(color(R.color.common_white), weight(grid, twentieth).getCurrentTextColor());
        assertNotNull(cellView(grid, twentieth).findViewById(R.id.ll_weight_content).getBackground());
        assertEquals(color(R.color.global_red), weight(grid, fifth).getCurrentTextColor());
        assertNull(cellView(grid, fifth).findViewById(R.id.ll_weight_content).getBackground());

        diary.dietPopView.todayView.performClick();
        // Half a second of main-looper time lets the today button's posted work run before the
        // diary is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> texts(diary).contains("这一天还没有饮食记录"));
        assertEquals("今天", dateView(diary).getText().toString());

        // Two quick taps back: the day passed over leaves no records on the day shown.
        diary.findViewById(R.id.iv_previous).performClick();
        diary.findViewById(R.id.iv_previous).performClick();
        // After the pause, both taps have counted and the diary shows two days back.
        pauseForDoubleTapGuard();
        assertEquals(day(-2), dateView(diary).getText().toString());
        assertTrue(texts(diary), texts(diary).contains("这一天还没有饮食记录"));
    }

    @Test
    public void searchShowsFoodsAndTheEmptyTabs() {
        signIn();
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        tapAfterPause(diary.findViewById(R.id.tv_search));
        Intent started = shadowOf(diary).getNextStartedActivity();
        // The diary passes the day it shows, today here, as RECORD_ON so that new records land on
        // it.
        assertEquals(day(0), started.getStringExtra("RECORD_ON"));
        DietSearchActivity search = open(DietSearchActivity.class, started);
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        // Pages 0 to 2 are search history, favourites and uploads, and each shows its empty text
        // for a new account.
        assertTrue(texts(pager).contains("暂无搜索历史"));
        pager.setCurrentItem(1);
        waitUntil(() -> texts(pager).contains("暂无收藏的食物"));
        pager.setCurrentItem(2);
        waitUntil(() -> texts(pager).contains("暂无上传的食物"));

        type(search, "鸡");
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        waitUntil(() -> results.getAdapter() != null && results.isShown());
        assertTrue(texts(results), texts(results).contains("鸡蛋"));
        assertTrue(texts(results).contains("鸡胸肉"));
        // A keyword that returns foods is saved in the ##-joined history.
        assertEquals("鸡##", PrefUtils.getSearchHistory());

        type(search, "火锅");
        waitUntil(() -> search.findViewById(R.id.tv_null).isShown());
        assertFalse(results.isShown());
        // A keyword with no foods shows tv_null, hides the list and leaves the history unchanged.
        assertEquals("鸡##", PrefUtils.getSearchHistory());

        // After a recreation the pager shows the pages that the screen holds.
        ActivityController<DietSearchActivity> again = Robolectric.buildActivity(DietSearchActivity.class, started).setup();
        opened.add(again);
        again.recreate();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) again.get().findViewById(R.id.viewpager)).getAdapter();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. getItem(1)
        // must return the instance the manager restored, not a second copy.
        assertSame(pages.getItem(1), again.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1"));
    }

    @Test
    public void searchHistoryKeepsTenLatestFirstAndRunsATappedKeyword() {
        // Ten entries, oldest first, with ## between them; the page lists them newest first.
        PrefUtils.saveSearchHistory("k1##米饭##k3##k4##k5##k6##k7##k8##k9##k10");
        DietSearchActivity search = open(DietSearchActivity.class,
                new Intent().putExtra("RECORD_ON", day(0)));
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        assertTrue(texts(pager).startsWith("k10\nk9\n"));

        type(search, "米饭");
        waitUntil(() -> PrefUtils.getSearchHistory().endsWith("米饭"));
        // Searching a stored keyword moves it to the end instead of adding a copy, so the count
        // stays at ten.
        assertEquals("k1##k3##k4##k5##k6##k7##k8##k9##k10##米饭", PrefUtils.getSearchHistory());
        type(search, "鸡蛋");
        waitUntil(() -> PrefUtils.getSearchHistory().endsWith("鸡蛋"));
        // A new keyword drops the oldest, k1, so ten are still kept.
        assertEquals("k3##k4##k5##k6##k7##k8##k9##k10##米饭##鸡蛋", PrefUtils.getSearchHistory());
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Emptying the box shows the history page again, now with the two latest on top.
        waitUntil(() -> texts(pager).startsWith("鸡蛋\n米饭\nk10\n"));

        // Tapping a history row fills the box, runs the search and moves the keyword to the end
        // again.
        tap(pager, "米饭");
        waitUntil(() -> PrefUtils.getSearchHistory().endsWith("米饭"));
        assertEquals("米饭", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertTrue(texts(search.findViewById(R.id.lv_result)).contains("米饭"));
    }

    @Test
    public void addDialogRefusesZeroThenRecordsTheAmountAndMeal() throws Exception {
        signIn();
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        tapAfterPause(diary.findViewById(R.id.tv_search));
        DietSearchActivity search = open(DietSearchActivity.class, shadowOf(diary).getNextStartedActivity());
        type(search, "米饭");
        ListView results = (ListView) search.findViewById(R.id.lv_result);
        waitUntil(() -> results.getAdapter() != null && results.isShown());
        results.performItemClick(null, 0, 0);
        View dialog = dialogView(search, "addDietFragment");
        waitUntil(() -> texts(dialog).contains("100 克"));
        assertTrue(texts(dialog).contains("米饭"));

        dialog.findViewById(R.id.txt_commit).performClick();
        // A commit with no amount typed is refused with a toast, and nothing is recorded on the
        // server.
        assertEquals("输入不能为零", ShadowToast.getTextOfLatestToast());
        assertEquals(0, held(day(0)).length());

        // Keys 2, 0, 0 make 200 grams, and the 午餐 tab sets meal type 2.
        press(dialog, "2", "0", "0");
        tap(dialog.findViewById(R.id.diet_tab_layout), "午餐");
        dialog.findViewById(R.id.txt_commit).performClick();
        waitUntil(() -> texts(diary).contains("米饭"));
        JSONObject item = held(day(0)).getJSONObject(0);
        assertEquals("mifan", item.getString("code"));
        assertEquals(200, item.getDouble("amount"), 0);
        assertEquals(2, item.getInt("time_type"));
        // 200 g at 232 kcal is 116 kcal per 100 g, the figure also given to the rice RecordFood
        // further down.
        assertTrue(texts(diary).contains("午餐\n232千卡\n232千卡\n米饭\n200克\n"));
        // The search screen's counter reads 1 after this one record.
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void rowTapEditsTheAmountThenDeletesTheRecord() throws Exception {
        signIn();
        // Meal type 6 puts the row in the ll_card_snacks_breakfast card.
        record(day(0), "mifan", 1, 101, 6);
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        waitUntil(() -> texts(diary).contains("米饭"));

        tap(diary.findViewById(R.id.ll_card_snacks_breakfast), "米饭");
        View edit = dialogView(diary, "editDietFragment");
        waitUntil(() -> texts(edit).contains("1 碗"));
        // Typing 3 replaces the shown 1. The commit then changes only the amount, keeping the unit
        // and the meal type.
        press(edit, "3");
        edit.findViewById(R.id.txt_commit).performClick();
        waitUntil(() -> texts(diary).contains("3.0碗"));
        assertEquals(3, held(day(0)).getJSONObject(0).getDouble("amount"), 0);
        assertEquals(6, held(day(0)).getJSONObject(0).getInt("time_type"));

        tap(diary.findViewById(R.id.ll_card_snacks_breakfast), "米饭");
        View again = dialogView(diary, "editDietFragment");
        again.findViewById(R.id.txt_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks first, and the positive button removes the record from the server.
        assertEquals("确定要删除吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(diary).contains("这一天还没有饮食记录"));
        assertEquals(0, held(day(0)).length());
    }

    @Test
    public void dietDialogsKeepTheirFoodAndDayWhenRecreated() throws Exception {
        signIn();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(screen);
        // The dialog is shown and then the screen is recreated; the restored dialog must still
        // know the day and the rice code.
        AddDietFragment.newInstance(day(0), "mifan").show(screen.get().getSupportFragmentManager(), "addDietFragment");
        screen.recreate();
        View dialog = dialogView(screen.get(), "addDietFragment");
        waitUntil(() -> texts(dialog).contains("米饭"));
        press(dialog, "2", "0", "0");
        dialog.findViewById(R.id.txt_commit).performClick();
        // A successful commit removes the dialog from the fragment manager.
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("addDietFragment") == null);
        assertEquals("mifan", held(day(0)).getJSONObject(0).getString("code"));

        // The edit dialog is checked the same way: once restored, it must still show the record's
        // name and its 1 碗 amount.
        EditDietFragment.newInstance(6, 0, new RecordFood(0, "米饭", 6, "mifan", 1, 101, "碗", 116))
                .show(screen.get().getSupportFragmentManager(), "editDietFragment");
        screen.recreate();
        View edit = dialogView(screen.get(), "editDietFragment");
        waitUntil(() -> texts(edit).contains("1 碗"));
        assertTrue(texts(edit).contains("米饭"));
    }

    @Test
    public void scannedBarcodeOpensAddDialogOrOffersUpload() {
        signIn();
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        // The scan button starts ScannerActivity for a result.
        tapAfterPause(diary.findViewById(R.id.iv_scan));
        Intent scan = shadowOf(diary).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());

        // receiveResult delivers the barcode as CODE_DATA, as if the scanner had returned it.
        shadowOf(diary).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6900000000059"));
        View dialog = dialogView(diary, "addDietFragment");
        // A known barcode opens the add dialog on that food.
        waitUntil(() -> texts(dialog).contains("可乐"));

        shadowOf(diary).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6900000009999"));
        waitUntil(() -> "食物库里还没有这个食物，要上传它吗？".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the upload starts the upload flow carrying the scanned barcode.
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(diary).getNextStartedActivity();
        assertEquals(UploadStepOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6900000009999", next.getStringExtra("barcode"));
    }

    @Test
    public void analysisButtonOpensTheDayReport() {
        signIn();
        record(day(0), "mifan", 1, 101, 1);
        // Registered before the diary opens so that the ReportEvent posted by the analysis is
        // caught.
        EventBus.getDefault().register(reports);
        FoodAnalysisActivity diary = open(FoodAnalysisActivity.class, null);
        waitUntil(() -> texts(diary).contains("米饭"));
        tapAfterPause(diary.findViewById(R.id.btn_analysis));
        // The event is awaited before the browser intent is checked.
        waitUntil(() -> !reports.got.isEmpty());
        Intent browser = shadowOf(diary).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("饮食分析", browser.getStringExtra("title"));
        // The report url is server.url() followed by /fb/v1/diets/<numeric id>.html.
        assertTrue(browser.getStringExtra("url").matches(server.url() + "/fb/v1/diets/\\d+\\.html"));
    }

    @Test
    public void estimateScreenShowsTipsPerCategory() {
        Activity host = open(Activity.class, null);
        EstimateFoodActivity.startEstimateFood(host);
        EstimateFoodActivity estimate = open(EstimateFoodActivity.class, shadowOf(host).getNextStartedActivity());
        // The default category shows the meat dish tip.
        assertTrue(texts(estimate).contains("一盘纯肉菜约重250克"));
        estimate.findViewById(R.id.rbtn_rice).performClick();
        // Idling lets the radio change redraw the tips.
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(estimate).contains("盛满一只普通饭碗的米饭约重150克"));
        assertFalse(texts(estimate).contains("一盘纯肉菜约重250克"));
        estimate.findViewById(R.id.rbtn_noodles).performClick();
        assertTrue(texts(estimate).contains("一大碗煮熟的面条约重350克"));
        assertFalse(texts(estimate).contains("米饭约重"));
    }

    @Test
    public void reportHistoryListsReportsAndDeletesOne() throws Exception {
        signIn();
        record(day(0), "mifan", 1, 101, 1);
        record(day(-1), "jidan", 1, 1101, 1);
        AnalyseHomeActivity home = open(AnalyseHomeActivity.class, null);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_main);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(getMainLooper()).idle();
        String today = day(0).replace('-', '.');
        // Newest first: today's date written with dots, then its 174 kcal of rice.
        assertTrue(texts(list), texts(list).startsWith(today + "\n174千卡\n"));

        // A long press on a report asks before deleting it.
        list.getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这份饮食分析吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, held(day(0)).length());
        // Deleting today's report also removes today's records on the server, while yesterday's
        // remain.
        assertEquals(1, held(day(-1)).length());
    }

    // ---- helpers ----

    private static String day(int offset) {
        // Calendar.add on DAY_OF_YEAR carries into the month and year, so day(-1) on 1 January
        // gives 31 December of the year before.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        // yyyy-MM-dd is the form of the server's record_on and time fields.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The date shown in the diary's toolbar. */
    private static TextView dateView(FoodAnalysisActivity diary) {
        return (TextView) diary.findViewById(R.id.tv_date);
    }

    /** Types a keyword into the search box and taps the prompt row under it. */
    private static void type(DietSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.search_tip).performClick();
        // Idling runs the search that the prompt row starts.
        shadowOf(getMainLooper()).idle();
    }

    /** The view of a diet dialog once shown (the answer it waits on may come first), after its delayed meal tab selection. */
    private static View dialogView(FragmentActivity activity, String tag) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** The calendar's cell at the position. */
    private static View cellView(GridView grid, int position) {
        // A null convertView builds a fresh cell, so no state from a recycled view leaks into the
        // check.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String cell(GridView grid, int position) {
        return texts(cellView(grid, position));
    }

    private static TextView weight(GridView grid, int position) {
        return (TextView) cellView(grid, position).findViewById(R.id.weight);
    }

    private static int color(int id) {
        // Resources.getColor without a theme returns the colour as a packed int, comparable with
        // getCurrentTextColor.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** The score the server gives a day in its month answer. */
    private int score(String day) throws Exception {
        // The month is sent without a leading zero, so day 2024-03-05 asks for year=2024&month=3.
        JSONArray diets = call("GET", "/fb/v1/diets/month?year=" + day.substring(0, 4) + "&month="
                + Integer.parseInt(day.substring(5, 7)), null).getJSONArray("diets");
        for (int i = 0; i < diets.length(); i++) {
            if (day.equals(diets.getJSONObject(i).getString("time"))) {
                return diets.getJSONObject(i).getInt("score");
            }
        }
        // Fails the test when the server's month answer has no entry for the day.
        throw new AssertionError("no score for " + day);
    }

    /** Presses keys of the diet keypad. */
    private static void press(View dialog, String... keys) {
        View keyboard = dialog.findViewById(R.id.diet_keyboard);
        for (String key : keys) {
            // Each key is found and tapped by its label inside the keypad.
            tap(keyboard, key);
        }
    }

    /** Records a food through the app's own call, as the add dialog does. */
    private static void record(String day, String code, float amount, int unitId, int timeType) {
        // A one-slot array holds the flag, since the anonymous callback can capture only
        // effectively final locals.
        final boolean[] done = new boolean[1];
        // The call needs the signed-in token, so signIn must come first.
        Api.createDietItem(new JsonParams().put("token", AccountUtils.getToken()).put("record_on", day)
                        .put("amount", amount).put("code", code).put("food_unit_id", unitId).put("time_type", timeType),
                RuntimeEnvironment.getApplication(), new JsonCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void finish() {
                        done[0] = true;
                    }
                });
        // Blocks until finish runs, so the record exists before the screen that shows it opens.
        waitUntil(() -> done[0]);
    }

    /** The records of a day as the server holds them. */
    private JSONArray held(String day) throws Exception {
        // Reads the day's items straight from the server, apart from what any screen shows.
        return call("GET", "/fb/v1/diet_items?record_on=" + day, null).getJSONArray("items");
    }
}
