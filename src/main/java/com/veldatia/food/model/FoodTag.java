/*
 * Pairs a tag type with a tag name, both strings.
 */
package com.veldatia.food.model;

public class FoodTag {

    public String type;
    public String name;

    /**
     * Leaves type and name null for callers that fill the fields later.
     */
    public FoodTag() {
    }

    public FoodTag(String type, String name) {
        this.type = type;
        this.name = name;
    }
}
