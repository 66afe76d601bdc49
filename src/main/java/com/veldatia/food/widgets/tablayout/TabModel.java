package com.veldatia.food.widgets.tablayout;

/**
 * One tab of a BooheeTabLayout: the name shown and the value it stands for.
 */
public class TabModel {
    public String name;
    public String value;

    public TabModel(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
