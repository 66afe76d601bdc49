/*
 * Shows two favourite lists in swipeable tabs. A FoodFavoriteFragment and a FeedFavoriteFragment
 * go into an ArrayPagerAdapter together with their titles, and the tab strip is bound to that
 * pager.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.veldatia.food.adapter.ArrayPagerAdapter;
import com.veldatia.food.fragment.FeedFavoriteFragment;
import com.veldatia.food.fragment.FoodFavoriteFragment;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favourites in two tabs: foods and articles. Each page loads its first page
 * when its view is created, so the pager needs no lazy loading.
 */
public class MyFavoriteActivity extends SwipeBackCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        setTitleText(getString(R.string.my_collect));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FoodFavoriteFragment());
        fragments.add(new FeedFavoriteFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Titles pair with fragments by index: position 0 is foods ("食物") and position 1 is
        // articles ("文章"). Adding a page needs both a fragment and a title at the same position.
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"食物", "文章"}));
        NormalPagerSlidingTabStrip slidingTabs = (NormalPagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(viewPager);
    }

    /**
     * Puts no extras on the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyFavoriteActivity.class));
    }
}
