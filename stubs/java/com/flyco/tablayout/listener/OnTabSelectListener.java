/*
 * Stand-in for the FlycoTabLayout library, which Maven Central does not serve for android.support
 * (only an AndroidX build): the listener of SlidingTabLayout and CommonTabLayout.
 */
package com.flyco.tablayout.listener;

/**
 * Told when a tab is clicked: onTabSelect for a newly selected tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
