/*
 * Robolectric tests of the feed screens against the test server that the base class provides. The
 * home activity, or a bare FragmentActivity built by host, holds the screen under test, and the
 * tests drive it with the base class's tap, click and waitUntil helpers. They check what appears
 * on screen, which intents are started and with what extras, and what the server returns
 * afterwards. They also detach, reattach, pause and recreate fragments while network answers are
 * still pending, and check that this neither shows stale pages nor adds duplicate tabs.
 */
package com.veldatia.food;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.food.fragment.FeedFavoriteFragment;
import com.veldatia.food.fragment.FeedFragment;
import com.veldatia.food.fragment.FeedListFragment;
import com.veldatia.food.fragment.MainFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.shop.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1.E and 1.G: the feed tab and its lists, the article detail with its collect button, and
 * the favourites screen.
 */
public class FeedJobsTest extends AppTestBase {

    /**
     * Opens home, switches to the second tab and waits for a known first-page article title, so
     * every caller starts from a loaded feed tab.
     */
    private static HomeActivity feedTab() {
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(1).select();
        waitUntil(() -> texts(home).contains("一碗米饭到底有多少热量？"));
        return home;
    }

    /**
     * The tab strip is checked as one newline-joined run, so both the labels and their order are
     * fixed. The second category's article is absent until its tab is shown, which proves each
     * category loads only when it becomes visible.
     */
    @Test
    public void feedTabMakesATabPerCategoryAndLoadsEachWhenShown() {
        HomeActivity home = feedTab();
        assertTrue(texts(home).contains("热门\n减肥\n营养\n美食卡片\n好物\n"));
        assertFalse(texts(home).contains("夏季减脂，这几种食物放心吃"));
        tap(home, "减肥");
        waitUntil(() -> texts(home).contains("夏季减脂，这几种食物放心吃"));

        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 1 is the page behind the second tab.
        RecyclerView list = (RecyclerView) firstOf(home.getSupportFragmentManager(), NewFeedFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView().findViewById(R.id.rv_main);
        // The adapter reference is kept so that the later reload can be recognised by the list
        // getting a new adapter.
        RecyclerView.Adapter firstPage = list.getAdapter();
        tap(home, "热门");
        tap(home, "减肥");
        waitUntil(() -> list.getAdapter() != firstPage);
    }

    @Test
    public void feedTabRetriesAfterANetworkFailure() {
        // The preference is committed synchronously before the activity opens, so the first feed
        // request already uses the unreachable host.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Nothing listens on port 1 of the loopback address, so the connection fails at once and
        // the no-network view appears.
        prefs.edit().putString("api_host_prefs", "http://127.0.0.1:1").commit();
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(1).select();
        // Runs the tab switch's posted work so the feed fragment starts its request before the
        // wait begins.
        shadowOf(getMainLooper()).idle();
        View retry = home.findViewById(R.id.rl_no_network);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The host is pointed back at the test server before the retry view is clicked; the retry
        // reads the preference again, and the article then loads.
        prefs.edit().putString("api_host_prefs", server.url()).commit();
        click(home, R.id.rl_no_network);
        waitUntil(() -> texts(home).contains("一碗米饭到底有多少热量？"));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void feedListTapsOpenArticlePhotoCardAndGoods() {
        HomeActivity home = feedTab();
        tap(home, "一碗米饭到底有多少热量？");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // activity started by the tap just before it.
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("FEED_ID", 0));
        assertEquals("article", article.getStringExtra("FEED_TYPE"));
        // The article URL is built from the test server's base URL plus the article path, with id
        // 1 matching the FEED_ID extra.
        assertEquals(server.url() + "/fb/v1/articles/1.html", article.getStringExtra("FEED_URL"));

        tap(home, "美食卡片");
        waitUntil(() -> texts(home).contains("我的早餐"));
        tap(home, "我的早餐");
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("3", card.getStringExtra("PHOTO_ID"));

        tap(home, "好物");
        // Position 4 is the fifth tab, the goods page. Its first row is clicked directly rather
        // than tapped by text.
        RecyclerView goodsList = (RecyclerView) firstOf(home.getSupportFragmentManager(), NewFeedFragment.class).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":4").getView().findViewById(R.id.rv_main);
        waitUntil(() -> goodsList.getChildCount() > 0);
        goodsList.getChildAt(0).performClick();
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("extra_goods_id", 0));
    }

    @Test
    public void articleCollectAsksForSignInThenServerHoldsTheFavourite() throws Exception {
        // Starts the detail screen directly with the same three extras that a tap in the feed list
        // puts on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("FEED_ID", 1).putExtra("FEED_TYPE", "article")
                .putExtra("FEED_URL", server.url() + "/fb/v1/articles/1.html");
        FeedDetailActivity detail = open(FeedDetailActivity.class, intent);
        waitUntil(() -> texts(detail).contains("早餐这样吃，一上午都不饿"));
        click(detail, R.id.rl_collect);
        // Collecting while signed out must open the sign-in screen instead of changing the
        // favourite.
        AuthActivity auth = next(detail, AuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_account)).setText("demo");
        ((EditText) auth.findViewById(R.id.et_password)).setText("demo1234");
        View icon = detail.findViewById(R.id.iv_collect);
        // Clearing the icon first means a non-null background later can only come from the status
        // reload after sign-in.
        icon.setBackground(null); // set again once the signed-in user's like status has loaded
        click(auth, R.id.btn_login);
        waitUntil(() -> auth.isFinishing() && icon.getBackground() != null);
        // Lets the double-tap guard's interval pass; otherwise the second click on the collect
        // button could be dropped.
        pauseForDoubleTapGuard();
        click(detail, R.id.rl_collect);
        TextView collect = (TextView) detail.findViewById(R.id.tv_collect);
        waitUntil(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals(R.drawable.ic_news_keep_heighlight,
                shadowOf(icon.getBackground()).getCreatedFromResId());
        // Reads the like status back from the server, so the test proves the favourite was stored
        // there and not only drawn on screen.
        assertEquals(1, call("GET", "/fb/v1/user_habbit/favorite_articles/status?type=article&item_id=1", null)
                .getInt("user_like_status"));
    }

    @Test
    public void favouritesListFoodsAndArticlesAndReloadWhenEitherChanges() {
        signIn();
        HomeActivity home = open(HomeActivity.class, null);
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        click(home, R.id.view_item_my_favorite);
        MyFavoriteActivity favorites = next(home, MyFavoriteActivity.class);
        // Two "no favourites" labels appear, one for the food page and one for the article page.
        waitUntil(() -> texts(favorites).contains("食物\n文章\n暂无收藏\n暂无收藏\n"));

        DetailInfoActivity food = open(DetailInfoActivity.class,
                new Intent().putExtra("code", "fanqiechaodan"));
        click(food, R.id.tv_favorite);
        // The activity is only created here, not started, so the icon's background can be cleared
        // before the like status is requested in the later lifecycle steps.
        ActivityController<FeedDetailActivity> article = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent().putExtra("FEED_ID", 2).putExtra("FEED_TYPE", "article")
                        .putExtra("FEED_URL", server.url() + "/fb/v1/articles/2.html")).create();
        opened.add(article);
        View icon = article.get().findViewById(R.id.iv_collect);
        icon.setBackground(null); // set again once the like status has loaded
        article.start().resume().visible();
        waitUntil(() -> icon.getBackground() != null);
        pauseForDoubleTapGuard();
        click(article.get(), R.id.rl_collect);
        // The favourites screen stays open the whole time. Seeing both new items proves it reloads
        // when either a food or an article is favourited elsewhere.
        waitUntil(() -> texts(favorites).contains("番茄炒蛋") && texts(favorites).contains("早餐这样吃，一上午都不饿"));
        // The row is the text view's grandparent; its highlight icon must be visible for the new
        // food.
        View foodRow = (View) viewWithText(favorites.getWindow().getDecorView(), "番茄炒蛋").getParent().getParent();
        assertEquals(View.VISIBLE, foodRow.findViewById(R.id.iv_light).getVisibility());

        tap(favorites, "番茄炒蛋");
        assertEquals("fanqiechaodan", shadowOf(favorites).getNextStartedActivity().getStringExtra("code"));
        tap(favorites, "早餐这样吃，一上午都不饿");
        assertEquals(2, shadowOf(favorites).getNextStartedActivity().getIntExtra("FEED_ID", 0));

        // Back on the article after leaving it, its page runs again.
        article.pause().resume();
        assertTrue(shadowOf((WebView) article.get().findViewById(R.id.wv_content)).wasOnResumeCalled());
    }

    /** A plain screen showing the fragment, tagged "page". */
    private static ActivityController<FragmentActivity> host(Fragment fragment) {
        // setup() runs the activity through create, start and resume, so the fragment added next
        // is resumed as well.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(controller);
        // commitNow adds the fragment synchronously, so its view exists when this method returns.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "page").commitNow();
        return controller;
    }

    /** Destroys the fragment's view and builds it again, as a return from the back stack does. */
    private static void rebuildView(FragmentManager manager, Fragment fragment) {
        // Each step is committed on its own with commitNow: detach destroys the view, and attach
        // then creates it again from scratch.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    @Test
    public void feedScreensLeftBeforeTheirAnswersStayQuiet() {
        // Category 2 is passed to the list fragment, the same category as the second tab's page in
        // the feed tab.
        FeedListFragment list = FeedListFragment.newInstance(2);
        Fragment[] screens = {new FeedFragment(), NewFeedFragment.newInstance(), new MainFragment(), list};
        // Each screen is hosted and detached at once, before its request is answered; the list
        // fragment first gets lazyLoad so that it has a request in flight too. The test fails if
        // an answer that arrives after detach touches the gone view.
        for (Fragment screen : screens) {
            FragmentManager manager = host(screen).get().getSupportFragmentManager();
            if (screen == list) {
                list.lazyLoad();
            }
            manager.beginTransaction().detach(screen).commitNow();
        }
        pauseForDoubleTapGuard(); // the answers arrive and are run meanwhile
        // Back on the home feed, its new view waits for its own banners.
        screens[2].getFragmentManager().beginTransaction().attach(screens[2]).commitNow();
        shadowOf(getMainLooper()).idle();

        MainFragment main = new MainFragment();
        // The main fragment is paused right after setup, so its banner pager gets its adapter
        // while the screen is not in the foreground.
        ActivityController<FragmentActivity> paused = host(main).pause();
        waitUntil(() -> find(main.getView(), ViewPager.class) != null
                && find(main.getView(), ViewPager.class).getAdapter() != null);
        ViewPager banners = find(main.getView(), ViewPager.class);
        // Eleven seconds of looper time pass while paused with the banner still on page 0, so the
        // auto-advance runs only while resumed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, banners.getCurrentItem());
        paused.resume();
        // Six seconds after resuming, the banner has moved exactly one page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, banners.getCurrentItem());
    }

    @Test
    public void feedScreensRebuiltShowEachPageOnce() {
        HomeActivity home = feedTab();
        FragmentManager manager = home.getSupportFragmentManager();
        // Rebuilding the feed tab's view must not add a second set of tabs to the pager.
        rebuildView(manager, firstOf(manager, NewFeedFragment.class));
        waitUntil(() -> texts(home).contains("一碗米饭到底有多少热量？"));
        assertTrue(texts(home).contains("热门\n减肥\n营养\n美食卡片\n好物\n"));
        // If the tabs were added again, the last label would be followed by the first, which is
        // what this checks for.
        assertFalse(texts(home).contains("好物\n热门"));
        tap(home, "减肥");
        waitUntil(() -> texts(home).contains("夏季减脂，这几种食物放心吃"));

        FeedFragment news = new FeedFragment();
        FragmentActivity screen = host(news).get();
        waitUntil(() -> texts(screen).contains("一碗米饭到底有多少热量？"));
        rebuildView(screen.getSupportFragmentManager(), news);
        waitUntil(() -> texts(screen).contains("一碗米饭到底有多少热量？"));
        assertTrue(texts(screen).contains("热门\n减肥\n营养\n"));
        assertFalse(texts(screen).contains("营养\n热门"));

        signIn();
        MyFavoriteActivity favorites = open(MyFavoriteActivity.class, null);
        waitUntil(() -> texts(favorites).contains("暂无收藏"));
        // Rebuilding the favourites list's view must complete without failure; nothing further is
        // asserted for it.
        rebuildView(favorites.getSupportFragmentManager(), firstOf(favorites.getSupportFragmentManager(), FeedFavoriteFragment.class));

        MainFragment main = new MainFragment();
        FragmentActivity mainScreen = host(main).get();
        waitUntil(() -> texts(mainScreen).contains("一碗米饭到底有多少热量？"));
        rebuildView(mainScreen.getSupportFragmentManager(), main);
        waitUntil(() -> texts(mainScreen).contains("一碗米饭到底有多少热量？"));

        ActivityController<FragmentActivity> restored = host(FeedListFragment.newInstance(2));
        // recreate() builds a new activity, which restores the fragment. The restored instance is
        // looked up by the "page" tag and must still load its category when asked.
        restored.recreate();
        ((FeedListFragment) restored.get().getSupportFragmentManager().findFragmentByTag("page")).lazyLoad();
        waitUntil(() -> texts(restored.get()).contains("夏季减脂，这几种食物放心吃"));
    }

    @Test
    public void feedListRefreshedWhileMoreIsLoadingShowsItsFirstPage() throws Exception {
        signIn();
        // Ten cards are posted so the list is long enough to scroll to its end and ask for more.
        for (int i = 1; i <= 10; i++) {
            call("POST", "/fb/v1/food_cards", "{\"food_card\":{\"qiniu_key\":\"card.jpg\",\"title\":\"卡片" + i + "\"}}");
        }
        FeedListFragment list = FeedListFragment.newInstance(4);
        FragmentActivity screen = host(list).get();
        list.lazyLoad();
        RecyclerView cards = (RecyclerView) list.getView().findViewById(R.id.rv_main);
        waitUntil(() -> texts(screen).contains("卡片10"));
        RecyclerView.Adapter firstPage = cards.getAdapter();
        pauseForDoubleTapGuard();
        cards.scrollBy(0, 100000);
        cards.smoothScrollBy(0, 1);
        // Stopping the scroll at the end of the list makes the list request its second page.
        cards.stopScroll(); // the list rests at its end: page 2 is asked for
        // Real time passes so the page-2 answer comes back, but it stays queued on the main looper
        // because that looper is not idled.
        Thread.sleep(500); // its answer waits on the main looper
        // The refresh requests page 1 while the page-2 answer is still queued; the first page must
        // still be shown after both have run.
        list.onVisible(); // a refresh asks for page 1
        waitUntil(() -> cards.getAdapter() != firstPage);
        pauseForDoubleTapGuard();
        assertTrue(texts(screen).contains("卡片10"));
    }

    /**
     * Scans the manager's fragments in order and returns the first instance of the type, or null
     * when none matches.
     */
    private static Fragment firstOf(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
