/*
 * Pages a list of image URLs for a ViewPager, one HeadImageFragment per URL, and a null list
 * yields zero pages. getItemPosition reports POSITION_NONE, so every notifyDataSetChanged makes
 * the pager rebuild its pages.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.food.fragment.HeadImageFragment;

import java.util.List;

public class GoodsImagePagerAdapter extends FragmentPagerAdapter {
    private List<String> images;

    public GoodsImagePagerAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return HeadImageFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return (images == null) ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can return a fragment the FragmentManager already holds instead of calling
        // getItem, so the URL for this position is set on it again.
        HeadImageFragment fragment = (HeadImageFragment) super.instantiateItem(container, position);
        fragment.setImageUrl(images.get(position));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as changed so that pages are recreated after the URL list changes.
        return POSITION_NONE;
    }


}
