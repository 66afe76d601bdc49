/*
 * Category entry with a numeric id and a display name; FeedCategory holds a list of these.
 */
package com.veldatia.food.model;

public class CategoryItem {
    public int id;
    public String name;
}
