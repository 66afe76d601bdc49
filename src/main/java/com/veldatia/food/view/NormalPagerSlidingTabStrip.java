package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The plain PagerSlidingTabStrip (materialtabstrip): one tab a page of the ViewPager it is set
 * on, text tabs from the page titles unless the adapter provides its own tab views.
 */
public class NormalPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public NormalPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NormalPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
