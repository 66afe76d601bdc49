package com.veldatia.food.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.veldatia.food.AppTestBase;
import com.veldatia.food.HomeActivity;
import com.veldatia.food.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * BaseFragment's lazy load as the home feed tab drives it: the pager creates every category page
 * at once, and each page loads its feed once, when it is first shown.
 */
public class LazyLoadTest extends AppTestBase {
    @Test
    public void feedPageLoadsOnceWhenFirstShown() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(1).select();
        waitUntil(() -> texts(home).contains("一碗米饭到底有多少热量？"));

        clickCategory(home, 1);
        waitUntil(() -> texts(home).contains("夏季减脂，这几种食物放心吃"));
        assertNotNull(page(home, 2).getView());
        assertFalse(texts(home).contains("鸡蛋每天吃几个合适？"));

        RecyclerView.Adapter loaded = list(home, 1).getAdapter();
        clickCategory(home, 0);
        clickCategory(home, 1);
        clickCategory(home, 2);
        waitUntil(() -> texts(home).contains("鸡蛋每天吃几个合适？"));
        assertSame(loaded, list(home, 1).getAdapter());
    }

    private static void clickCategory(HomeActivity home, int position) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.stl_tab)).getChildAt(0)).getChildAt(position)
                .performClick();
    }

    private static Fragment page(HomeActivity home, int position) {
        return home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static RecyclerView list(HomeActivity home, int position) {
        return (RecyclerView) page(home, position).getView().findViewById(R.id.rv_main);
    }
}
