/*
 * Pages a fixed array of image resource ids, one IntroductionFragment per id, and flags only the
 * final page as last. POSITION_NONE makes the pages get recreated on any notifyDataSetChanged.
 */
package com.veldatia.food.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldatia.food.fragment.IntroductionFragment;

public class IntroductionAdapter extends FragmentPagerAdapter {

    private int[] imageIds;

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public IntroductionFragment createFragment(int position) {
        // The flag is true only at the last index: with 3 ids, position 2 gives 2 + 1 == 3.
        return IntroductionFragment.newInstance(imageIds[position],
                position + 1 == imageIds.length);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public IntroductionAdapter(FragmentManager fm, int[] imageIds) {
        super(fm);
        this.imageIds = imageIds;
    }

}
