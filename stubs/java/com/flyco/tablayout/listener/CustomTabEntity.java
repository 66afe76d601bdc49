/*
 * Stand-in for the FlycoTabLayout library, which Maven Central does not serve for android.support
 * (only an AndroidX build): the item a tab is made from (model/TabEntity, model/FeedTabEntity).
 */
package com.flyco.tablayout.listener;

/**
 * One tab: its title and its icons (drawable ids) when selected and not selected.
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
