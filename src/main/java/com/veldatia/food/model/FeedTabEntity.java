/*
 * Supplies a title to the tab layout; both icon getters return 0, so these tabs carry no icon
 * resource.
 */
package com.veldatia.food.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of the feed categories.
 */
public class FeedTabEntity implements CustomTabEntity {
    private String title;

    public FeedTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
