/*
 * Drives the food comparison screens through Robolectric. FoodCompareActivity is launched with a
 * food code and takes its second food from SearchActivity in compare mode. ScannerCompareActivity
 * receives barcode results directly through handleResult and fills two slots before comparing.
 * GoodsDetailActivity opens a nutrient sheet as a DialogFragment. Answers arrive asynchronously,
 * so each step waits on what the screen shows rather than on the calls themselves.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldatia.food.model.Food;
import com.veldatia.food.shop.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of comparing foods (JOBS.md 1.C): two foods side by side, scan and compare, the goods
 * nutrition sheet.
 */
public class CompareJobsTest extends AppTestBase {

    @Test
    public void foodPickedInCompareSearchFillsTheTable() {
        // A bare Activity serves only as the starter, so the intent that launch sends can be read
        // back and opened.
        Activity host = open(Activity.class, null);
        FoodCompareActivity.launch(host, "niunai");
        FoodCompareActivity compare = open(FoodCompareActivity.class,
                shadowOf(host).getNextStartedActivity());
        waitUntil(() -> "牛奶".equals(text(compare, R.id.tv_left_name)));

        // The slot ignores taps within 800 ms (wall clock) of any earlier guarded tap.
        waitUntil(() -> {
            // Each retry taps again until a start is recorded, which happens once the guard's
            // window has passed.
            compare.findViewById(R.id.iv_right_icon).performClick();
            return shadowOf(compare).peekNextStartedActivity() != null;
        });
        Intent pick = shadowOf(compare).getNextStartedActivity();
        assertEquals("COMPARE_MODE", pick.getStringExtra("mode"));
        SearchActivity search = open(SearchActivity.class, pick);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("酸奶");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.findViewById(R.id.lv_food_list) != null
                && ((ListView) search.findViewById(R.id.lv_food_list)).getAdapter() != null);
        ListView list = (ListView) search.findViewById(R.id.lv_food_list);
        // The result order is not fixed here, so the yoghurt row is taken from whichever of the
        // first two rows holds it.
        int position = "酸奶".equals(((Food) list.getAdapter().getItem(0)).name) ? 0 : 1;
        list.performItemClick(null, position, position);
        // A pick in compare mode ends the search screen and hands the food back to the compare
        // screen's right slot.
        assertTrue(search.isFinishing());

        waitUntil(() -> "酸奶".equals(text(compare, R.id.tv_right_name)));
        String table = texts(compare.findViewById(R.id.ll_compare_content));
        // Rows read value, nutrient name, value: 3 g of protein on the left against 2.5 g on the
        // right.
        assertTrue(table, table.contains("3克\n蛋白质\n2.5克\n"));
    }

    @Test
    public void scannedFoodsAreShownAndCompared() {
        ScannerCompareActivity scanner = open(ScannerCompareActivity.class, null);

        // This code is unknown to the food library, so its lookup ends in the upload offer.
        scanner.handleResult(new Result("6900000009999", null, null, BarcodeFormat.EAN_13));
        scan(scanner, "6900000000011"); // while that lookup runs: looked up when scanned again after it
        // The loading dialog is an AlertDialog too: wait for the answer's dialog.
        waitUntil(() -> "食物库里还没有这个食物，要上传它吗？".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upload.isShowing());
        upload.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Scanned again once the first lookup has ended, the code is looked up and fills the first
        // slot.
        scan(scanner, "6900000000011");
        waitUntil(() -> {
            // Advancing the main looper's clock by 200 ms lets delayed posts run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "绿野纯牛奶".equals(text(scanner, R.id.ll_food_item_one, R.id.tv_food_name));
        });
        scan(scanner, "6900000000028");
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "绿野原味酸奶".equals(text(scanner, R.id.ll_food_item_two, R.id.tv_food_name))
                    && scanner.findViewById(R.id.bt_compare).getVisibility() == View.VISIBLE;
        });

        // The button ignores taps within 800 ms (wall clock) of any earlier guarded tap.
        waitUntil(() -> {
            scanner.findViewById(R.id.bt_compare).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The comparison result is a plain Dialog, which tells it apart from the loading and
            // upload AlertDialogs.
            return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog);
        });
        String advice = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(advice, advice.contains("推荐选择绿野纯牛奶"));
    }

    @Test
    public void goodsNutritionSheetListsTheNutrients() {
        GoodsDetailActivity goods = open(GoodsDetailActivity.class,
                new Intent().putExtra("extra_goods_id", 2));
        // The calorie line appears only once the goods detail has loaded, so the card is tapped
        // after data is in place.
        waitUntil(() -> texts(goods).contains("热量 : 246"));
        goods.findViewById(R.id.cv_nutrition).performClick();
        // Idling runs the fragment transaction; without it findFragmentByTag would not yet find
        // the Nutrition sheet.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("Nutrition")).getDialog();
        ListView list = (ListView) sheet.findViewById(R.id.lv_main);
        waitUntil(() -> list.getAdapter().getCount() == 6);
        // Idling again lets the list lay out its six rows before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("膳食纤维"));
        assertTrue(shown, shown.contains("380"));
    }

    /**
     * Hands a barcode to the scanner screen as a decoded EAN-13 result, then runs the work it
     * posts.
     */
    private static void scan(ScannerCompareActivity scanner, String code) {
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.EAN_13));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the ids in turn, searching each inside the view the previous one found. So
     * (ll_food_item_one, tv_food_name) reads the name in the first slot. The last view must be a
     * TextView.
     */
    private static String text(Activity activity, int... ids) {
        View view = activity.getWindow().getDecorView();
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }
}
