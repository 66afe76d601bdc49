package com.veldatia.food.model;

import java.io.Serializable;
import java.util.List;

/**
 * A food category of a home group, with its sub-categories. Serializable, since it travels in the
 * Intent that opens FoodSortListActivity.
 */
public class Category implements Serializable {
    public int id;
    public String name;
    public String image_url;
    public String description;
    public int sub_category_count;
    public List<Category> sub_categories;
}
