/*
 * Pages home slider entries for a ViewPager, one HomeImageFragment per slider, and a null list
 * yields no pages. POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.food.fragment.HomeImageFragment;
import com.veldatia.food.model.HomeSlider;

import java.util.List;

public class HomeImagePagerAdapter extends FragmentPagerAdapter {

    private List<HomeSlider> sliders;

    public HomeImagePagerAdapter(FragmentManager fm, List<HomeSlider> sliders) {
        super(fm);
        this.sliders = sliders;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeImageFragment.newInstance(sliders.get(position));
    }

    @Override
    public int getCount() {
        return (sliders == null) ? 0 : sliders.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The FragmentManager may return a fragment it already holds instead of calling getItem.
        HomeImageFragment fragment = (HomeImageFragment) super.instantiateItem(container, position);
        // Pushes the current slider into that fragment so it matches the list entry at this
        // position.
        fragment.setSlider(sliders.get(position));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
