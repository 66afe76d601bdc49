/*
 * Robolectric tests that drive the start and home screens through real activities, with the
 * inherited test server answering their requests. Each test opens a screen, waits for text loaded
 * from the server, then clicks or selects as a user would. It checks the intent the screen starts,
 * or the fragments it shows and hides. Two tests add a page and remove it while the server is
 * held, before any answer can arrive, and then check that a later screen neither breaks nor shows
 * its groups twice. The last test feeds scheme strings to Scheme.handleScheme and checks what each
 * one starts or shows.
 */
package com.veldatia.food;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.food.fragment.HomeImageFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.NewToolsFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.shop.GoodsDetailActivity;
import com.veldatia.food.util.Scheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the start and the home screen (JOBS.md 1.A): splash, tabs, food categories, deep links.
 */
public class HomeJobsTest extends AppTestBase {

    @Test
    public void launcherOpensHomeAfterDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the package manager and loaded by class name, so the
        // test follows the manifest's launcher entry rather than naming WelcomeActivity itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = open(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(welcome instanceof WelcomeActivity);
        // idleFor moves the main looper's clock forward by the same resource integer the splash
        // waits for, so the delayed start of the home screen runs here and not after the test
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(app.getResources().getInteger(R.integer.welcome_delay)));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeTabsShowTheirFragments() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(screen);
        HomeActivity home = screen.get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.view_tabs);
        // The expected text lists the three tab titles in tab order, each followed by a newline,
        // and the first tab's fragment is the one shown at start.
        assertEquals(3, tabs.getTabCount());
        assertEquals("食物百科\n逛吃\n我的\n", texts(tabs));
        assertTrue(shown(home, ToolsFragment.class));

        tabs.getTabAt(1).select();
        // Idling runs whatever the tab selection queued on the main looper, so the fragment switch
        // has happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, NewFeedFragment.class));
        assertFalse(shown(home, ToolsFragment.class));

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, MeFragment.class));
        assertFalse(shown(home, NewFeedFragment.class));

        // recreate destroys and rebuilds the activity as a configuration change does. Exactly one
        // fragment must remain afterwards, so restored fragments may not be added again next to
        // new ones.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertTrue(shown(screen.get(), ToolsFragment.class));
    }

    @Test
    public void categoryHomeOpensFoodListsAndGroupLinks() {
        HomeActivity home = open(HomeActivity.class, null);
        // The category page fills in from the server, so the test waits for a label that only that
        // answer provides.
        waitUntil(() -> texts(home).contains("减脂专区"));
        assertTrue(texts(home).contains("食物分类\n主食类\n肉蛋类\n"));

        ((View) viewWithText(home.getWindow().getDecorView(), "麦田烘焙").getParent()).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(FoodSortListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("brand", list.getStringExtra("key_category_kind"));
        assertEquals(102, ((Category) list.getSerializableExtra("key_category")).id);

        viewWithText(home.getWindow().getDecorView(), "减脂指南").performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("减脂专区", page.getStringExtra("title"));
        // The page URL is built on the test server's base URL, so the link has to come from the
        // server's answer and not from a fixed address.
        assertEquals(server.url() + "/fb/v1/articles/3.html", page.getStringExtra("url"));
    }

    @Test
    public void toolsScreenKeepsOneCopyOfItsGroupsAndOpensWebBanners() {
        // A bare FragmentActivity hosts the tools page on its own, with no home screen around it.
        FragmentActivity host = open(FragmentActivity.class, null);
        Fragment left = NewToolsFragment.newInstance();
        synchronized (server) {
            // the server answers nothing while held, so this page is left before its answers come
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        }
        ActivityController<FoodCategoryActivity> screen = Robolectric.buildActivity(FoodCategoryActivity.class).setup();
        opened.add(screen);
        waitUntil(() -> texts(screen.get()).contains("麦田烘焙"));
        ViewGroup groups = (ViewGroup) screen.get().findViewById(R.id.ll_content);
        // The group count is taken before the refresh. The refresh listener is read from
        // SwipeRefreshLayout's private mListener field and called directly, as a pull gesture
        // would call it.
        int shown = groups.getChildCount();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                screen.get().findViewById(R.id.srl_refresh), "mListener")).onRefresh();
        // After a fixed one-second wait for the refresh answers, an unchanged count means the
        // refresh replaced the groups instead of appending a second copy.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(shown, groups.getChildCount());
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());

        // The banner carries an image on the test server and an outside page link. Tapping its
        // image must open that link unchanged in the browser screen.
        HomeSlider slider = new HomeSlider();
        slider.image_key = server.url() + "/images/banner_1.png";
        slider.link_to = "https://example.com/summer.html";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeImageFragment.newInstance(slider)).commitNow();
        host.findViewById(R.id.image).performClick();
        Intent page = next(host);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/summer.html", page.getStringExtra("url"));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        Activity activity = open(Activity.class, null);

        // A goods id that is not a number is still reported as handled (true), but no screen is
        // started.
        assertTrue(Scheme.handleScheme(activity, "foodlibrary://goods_detail/abc"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        assertTrue(Scheme.handleScheme(activity, "foodlibrary://food_detail/mifan"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mifan", detail.getStringExtra("code"));

        // Nothing in this test signs in, so diet analysis leads to the sign-in screen.
        Scheme.handleScheme(activity, "foodlibrary://diet_analysis");
        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Scheme.handleScheme(activity, "foodlibrary://goods_detail/2");
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("extra_goods_id", 0));

        // The lottery scheme only shows the upgrade toast and starts nothing.
        Scheme.handleScheme(activity, "foodlibrary://lottery/1");
        assertEquals("为了更好的使用该功能，请升级到最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Returns whether the first fragment of the given type is added and not hidden, and false when
     * the manager holds none of that type. A second instance of the same type is never looked at.
     */
    private static boolean shown(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isAdded() && !fragment.isHidden();
            }
        }
        return false;
    }
}
