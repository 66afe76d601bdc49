/*
 * Feeds a fixed list of fragments to a ViewPager, with each page's title taken from a parallel
 * array.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ArrayPagerAdapter extends FragmentPagerAdapter
{

    private List<Fragment> fragments;
    private String[]       titles;

    public ArrayPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed with the same position as fragments, so it needs at least as many
        // entries as that list.
        return titles[position];
    }
}
