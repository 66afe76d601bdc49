/*
 * Robolectric tests of food search, food detail, favourites, category lists, comments, shopping
 * links, the large image, the browser and barcode lookup, all run against the test server. Each
 * test starts its screen either through the screen's own static start method from a caller
 * activity or directly. It then waits on visible text or adapter counts, and checks started
 * intents, toasts, dialogs or data read back from the server. Several tests fire a second request
 * before the first is answered, or end the screen early, and then check that only the newest
 * answer is shown and that nothing fails afterwards.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.veldatia.food.fragment.FoodFavoriteFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.model.Category;
import com.veldatia.food.shop.GoodsDetailActivity;
import com.veldatia.food.upload.UploadStepOneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of food search and detail (JOBS.md 1.B): search, detail and favourite, category list,
 * comments, shopping links, large image, web pages, barcode lookup.
 */
public class FoodJobsTest extends AppTestBase {

    @Test
    public void searchShowsServerResultsAndOpensDetail() {
        SearchActivity search = open(SearchActivity.class, null);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // Searching with an empty field must give only a toast and no request.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的食物", ShadowToast.getTextOfLatestToast());

        keyword.setText("汉堡");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> texts(search).contains("没有找到相关的食物"));

        keyword.setText("肉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.lv_food_list);
        // The keyword matches four foods; ticking the checkbox filters the same results down to
        // two.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        click(search.findViewById(R.id.cb_select));
        waitUntil(() -> list.getAdapter().getCount() == 2);

        keyword.setText("牛奶");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait ends once the last row is the milk product. Idling and checking that the count
        // is 2 afterwards proves that no other search's rows were added behind it.
        waitUntil(() -> list.getAdapter().getCount() > 0
                && "绿野纯牛奶".equals(name(list, list.getAdapter().getCount() - 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list).contains("牛奶\n"));
        assertTrue(texts(list).contains("绿野纯牛奶\n"));

        // Position 1 is the second row, the milk product, so its code is the one passed to the
        // detail screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("lvye_chunniunai", detail.getStringExtra("code"));

        SearchActivity again = open(SearchActivity.class, null);
        // A fresh search screen lists earlier keywords newest first, one per line.
        assertEquals("牛奶\n肉\n汉堡\n", texts(again.findViewById(R.id.lv_hot)));
    }

    @Test
    public void detailShowsTheFood() {
        Activity host = caller();
        DetailInfoActivity.start(host, "fanqiechaodan");
        DetailInfoActivity detail = next(host, DetailInfoActivity.class);
        waitUntil(() -> texts(detail).contains("番茄炒蛋"));
        // Waiting for the ingredient text as well means the second part of the detail has loaded
        // before the nutrition labels are read.
        waitUntil(() -> texts(detail).contains("西红柿"));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("蛋白质"));
        assertTrue(shown, shown.contains("热量约等于"));
    }

    @Test
    public void favouriteNeedsLoginAndIsKeptByServer() throws Exception {
        Activity host = caller();
        DetailInfoActivity.start(host, "mifan");
        DetailInfoActivity guest = next(host, DetailInfoActivity.class);
        // A guest's tap on favourite must lead to the sign-in screen.
        guest.findViewById(R.id.tv_favorite).performClick();
        next(guest, AuthActivity.class);

        signIn();
        DetailInfoActivity.start(host, "mifan");
        DetailInfoActivity detail = next(host, DetailInfoActivity.class);
        waitUntil(() -> texts(detail).contains("米饭"));
        detail.findViewById(R.id.tv_favorite).performClick();
        waitUntil(() -> texts(detail).contains("已收藏"));
        // Checks the server's own record, so the favourite is known to be stored and not only
        // shown.
        assertTrue(call("GET", "/v2/favorite_foods/mifan", null).getBoolean("is_favorite"));

        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, new FoodFavoriteFragment()).commitNow();
        waitUntil(() -> texts(screen.get()).contains("米饭"));
        // The favourites fragment is replaced by a blank one and put on the back stack, so popping
        // it later rebuilds the favourites view, which must load the food again.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        fragments.popBackStackImmediate();
        waitUntil(() -> texts(screen.get()).contains("米饭"));
        // This screen was built outside the base class's open helper, so it is driven through to
        // destroy here.
        screen.pause().stop().destroy();
    }

    @Test
    public void searchShowsOnlyTheLastSearchAndStopsWithTheScreen() {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("肉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) search.findViewById(R.id.lv_food_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        keyword.setText("牛奶");
        // The milk search and the meat search go out back to back. After a second of real time the
        // list must still hold the meat search's four rows, not the milk search's two.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        keyword.setText("肉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(4, list.getAdapter().getCount());

        screen.recreate();
        EditText again = (EditText) screen.get().findViewById(R.id.et_search);
        again.setText("肉");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, searching again must leave one fragment in the manager rather than add
        // a second.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        search = screen.get();

        GridView types = (GridView) search.findViewById(R.id.food_sort_view).findViewById(R.id.list);
        waitUntil(() -> types.getAdapter().getCount() > 0);
        // A category is chosen and the screen is destroyed at once. The looper then runs 600 ms,
        // so the answers that arrive after destroy must not fail.
        types.performItemClick(null, 1, 0);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void categoryListShowsFoodsAndReloadsOnSort() {
        // Only the id and name are set; they are enough for the category list to request its
        // foods.
        Category category = new Category();
        category.id = 1;
        category.name = "主食类";
        Activity host = caller();
        FoodSortListActivity.start(host, "group", category);
        FoodSortListActivity list = next(host, FoodSortListActivity.class);
        ListView foods = (ListView) list.findViewById(R.id.lv_food_list);
        waitUntil(() -> foods.getAdapter() != null && foods.getAdapter().getCount() == 7);
        assertEquals("米饭", name(foods, 0));

        GridView types = (GridView) list.findViewById(R.id.food_sort_view).findViewById(R.id.list);
        waitUntil(() -> types.getAdapter().getCount() > 0);
        // Choosing the first sort type reorders the seven foods, so a different food comes first.
        types.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> foods.getAdapter().getCount() == 7 && "油条".equals(name(foods, 0)));

        // The order is turned while the next sort's list is still on its way: only the list asked for last shows.
        types.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((CompoundButton) list.findViewById(R.id.tb_food_sort)).toggle();
        pauseForDoubleTapGuard();
        assertEquals(7, foods.getAdapter().getCount());
    }

    @Test
    public void commentIsPostedAndEmptyOrLongTextRefused() throws Exception {
        signIn();
        Activity host = caller();
        DetailInfoActivity.start(host, "mifan");
        DetailInfoActivity detail = next(host, DetailInfoActivity.class);
        detail.findViewById(R.id.tv_comment).performClick();
        FoodCommentActivity comments = next(detail, FoodCommentActivity.class);
        waitUntil(() -> texts(comments).contains("东北大米"));
        EditText edit = (EditText) comments.findViewById(R.id.et_comment);
        View send = comments.findViewById(R.id.btn_comment);

        // A blank-only comment counts as empty and is refused with a toast.
        edit.setText("   ");
        send.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Builds a string of 181 copies of one character, one more than the 180 allowed.
        edit.setText(new String(new char[181]).replace('\0', '饭'));
        send.performClick();
        assertEquals("抱歉最多输入180个字哦~", ShadowToast.getTextOfLatestToast());
        // The server still holds only its one existing comment, so neither refused input was sent.
        assertEquals(1, call("GET", "/fb/v1/foods/mifan/comments", null).getJSONArray("comments").length());

        shadowOf(Looper.getMainLooper()).idle();
        edit.setText("配菜吃刚好");
        send.performClick();
        waitUntil(() -> "评论成功~将在审核后显示~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", edit.getText().toString());
        // The new comment is read at index 0, so the server lists the newest comment first.
        assertEquals("配菜吃刚好", call("GET", "/fb/v1/foods/mifan/comments", null).getJSONArray("comments")
                .getJSONObject(0).getString("content"));
    }

    @Test
    public void shoppingLinksOfAnArticleOpenTheGoods() {
        Activity host = caller();
        FeedDetailActivity.startFeedDetail(host, 2, "article", server.url() + "/fb/v1/articles/2.html");
        FeedDetailActivity feed = next(host, FeedDetailActivity.class);
        // The shopping-link bar appears only once the article's goods have loaded.
        waitUntil(() -> feed.findViewById(R.id.rl_goods).getVisibility() == View.VISIBLE);
        feed.findViewById(R.id.rl_goods).performClick();
        FeedListActivity links = next(feed, FeedListActivity.class);
        RecyclerView rows = (RecyclerView) links.findViewById(R.id.rv_feed_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).contains("麦田全麦面包 400g"));
        // The click goes to the row's inner layout, which is where the row listens for clicks.
        rows.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        Intent goods = shadowOf(links).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("extra_goods_id", 0));
    }

    @Test
    public void largeImageLoadsAndTapCloses() {
        Activity host = caller();
        LargeImageActivity.start(host, "头像", server.url() + "/images/avatar_demo.png");
        LargeImageActivity large = next(host, LargeImageActivity.class);
        ImageView image = (ImageView) large.findViewById(R.id.iv_large_image);
        // Picasso hands its images over 200 ms later, by the clock that only idleFor moves.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        long now = SystemClock.uptimeMillis();
        // A short tap is made of a down event and an up event 50 ms later at the same point.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Moves the looper clock one second so any work the tap posts with a delay has run before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(large.isFinishing());
    }

    @Test
    public void browserSharesMarkedPagesAndRoutesAppLinks() {
        Activity host = caller();
        BrowserActivity.start(host, server.url() + "/fb/v1/articles/3.html?share=true");
        BrowserActivity browser = next(host, BrowserActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shareItem(browser).isVisible());

        WebView web = (WebView) browser.findViewById(R.id.wv_content);
        // Returning true means the WebView does not load the app-scheme link and the app handles
        // it by itself, here by opening goods 3.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "foodlibrary://goods_detail/3"));
        Intent goods = shadowOf(browser).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(3, goods.getIntExtra("extra_goods_id", 0));

        // The same page without the share=true parameter must hide the share item.
        BrowserActivity.start(host, server.url() + "/fb/v1/articles/3.html");
        BrowserActivity plain = next(host, BrowserActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shareItem(plain).isVisible());
    }

    @Test
    public void scannedBarcodeOpensFoodOrOffersUpload() {
        HomeActivity home = open(HomeActivity.class, null);
        // The first fragment in home's manager is taken as the tools screen.
        ToolsFragment tools = (ToolsFragment) home.getSupportFragmentManager().getFragments().get(0);

        // The test calls the fragment's result callback directly with request code 175 and the
        // scanned code, as a finished scan would.
        tools.onActivityResult(175, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6900000000035"));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("maitian_quanmai", detail.getStringExtra("code"));

        tools.onActivityResult(175, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6900000009999"));
        // A progress dialog shows while the lookup runs; the wait ends when the latest dialog is
        // something else, the upload offer.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("食物库里还没有这个食物，要上传它吗？", shadowOf(dialog).getMessage().toString());
        // Accepting the offer opens the first upload step with the unknown barcode passed along.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadStepOneActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("6900000009999", upload.getStringExtra("barcode"));
    }

    private static MenuItem shareItem(Activity activity) {
        // Looks up the share item in the toolbar's menu; its visibility is what the browser test
        // checks.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share);
    }

    private static String name(ListView list, int position) {
        // Casts the adapter's item to Food and returns its name, so rows are compared by model
        // data rather than by view text.
        return ((com.veldatia.food.model.Food) list.getAdapter().getItem(position)).name;
    }
}
