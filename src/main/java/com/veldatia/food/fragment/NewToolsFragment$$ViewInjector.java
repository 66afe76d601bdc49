package com.veldatia.food.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.viewpagerindicator.LinePageIndicator;

/**
 * Binds the tools fragment's pager, indicator, content container and refresh layout, and sends its
 * four buttons to onClick. Every lookup is required, so a missing id in the layout fails the
 * inject call.
 */
public class NewToolsFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final NewToolsFragment target, Object source)
    {
        target.viewPager = ((ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"));
        target.indicator = ((LinePageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'indicator'"));
        target.contentLayout = ((LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"));
        target.refreshLayout = ((SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'"));
        // Each button gets a debouncing listener, which drops taps that follow one another too
        // quickly, so rapid taps do not open the same screen twice.
        finder.findRequiredView(source, R.id.tv_search, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
        finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
        finder.findRequiredView(source, R.id.iv_tools_left, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
        finder.findRequiredView(source, R.id.iv_tools_right, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }

        });
    }

    /**
     * Clears the view fields after the view is destroyed. A banner callback still pending
     * afterwards would touch these nulls, which is why onPause removes it first.
     */
    public static void reset(NewToolsFragment target)
    {
        target.viewPager = null;
        target.indicator = null;
        target.contentLayout = null;
        target.refreshLayout = null;
    }
}
