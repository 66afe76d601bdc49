/*
 * Holds a title and two drawable resource ids given at construction and returns them unchanged to
 * the tab layout through CustomTabEntity. Nothing can change them after construction, so a
 * different icon or title needs a new entity.
 */
package com.veldatia.food.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title and its selected and unselected icons.
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
