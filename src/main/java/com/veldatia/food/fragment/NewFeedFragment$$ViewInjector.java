/*
 * Binds the feed fragment's tab strip, pager and no-network layout from the inflated view, and
 * routes clicks on that layout and the two header icons to the fragment's onClick. The fragment
 * calls inject once its view is inflated and reset when the view is destroyed, so the bound fields
 * are only non-null while a view exists.
 */
package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NewFeedFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NewFeedFragment target, Object source)
    {
        target.tabLayout = ((SlidingTabLayout) finder.findRequiredView(source, R.id.stl_tab, "field 'ctlTab'"));
        target.viewPager = ((ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"));
        View view;
        // One lookup serves both the field and the click handler; findRequiredView throws with
        // this description if the id is absent from the layout.
        view = (View) finder.findRequiredView(source, R.id.rl_no_network, "field 'rlNoNetwork' and method 'onClick'");
        target.noNetworkLayout = ((RelativeLayout) view);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
        finder.findRequiredView(source, R.id.iv_left, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
        finder.findRequiredView(source, R.id.iv_right, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
    }

    /**
     * Only the fields are nulled; listeners stay on views that are being discarded anyway.
     */
    public static void reset(NewFeedFragment target)
    {
        target.tabLayout = null;
        target.viewPager = null;
        target.noNetworkLayout = null;
    }
}
