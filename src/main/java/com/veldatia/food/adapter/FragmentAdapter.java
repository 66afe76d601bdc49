/*
 * Supplies a fixed list of fragments to a ViewPager and builds each page's custom tab for a
 * PagerSlidingTabStrip. The fragments, titles and arrowDirections collections are read by the same
 * page position, so they must line up. The page count comes from the fragment list alone, so a
 * shorter title or arrow array throws at the missing positions. Each tab is inflated from a layout
 * holding a title and an arrow icon.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.veldatia.food.R;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter
        implements PagerSlidingTabStrip.CustomTabProvider {

    private Context context;

    private List<Fragment> fragments;

    private String[] titles;

    /**
     * Per-page arrow flag: 0 selects the downward arrow, and any other value selects the upward
     * one.
     */
    private int[] arrowDirections;

    public FragmentAdapter(FragmentManager fragmentManager, Context context,
                           List<Fragment> fragments, String[] titles,
                           int[] arrowDirections) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.arrowDirections = arrowDirections;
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
        return titles[position];
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Each call inflates a fresh tab view for the position the tab strip asks for.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.item_tab, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tab_title);
        ImageView iconView = (ImageView) contentView
                .findViewById(R.id.iv_indicator);

        titleView.setText(titles[position]);
        // Example: arrowDirections {0, 1} gives page 0 a down arrow and page 1 an up arrow.
        if (arrowDirections[position] == 0) {
            iconView.setImageResource(R.drawable.ic_arrow_down_default);
        } else {
            iconView.setImageResource(R.drawable.ic_arrow_up_default);
        }

        return contentView;
    }

}
