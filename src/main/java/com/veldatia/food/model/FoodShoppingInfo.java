/*
 * Extends BaseModelInfo with a count and a list of FoodLink entries; nothing here keeps
 * food_link_count equal to the list size.
 */
package com.veldatia.food.model;

import java.util.List;

public class FoodShoppingInfo extends BaseModelInfo {
    public int food_link_count;
    public List<FoodLink> food_links;
}
