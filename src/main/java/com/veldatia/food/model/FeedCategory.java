/*
 * Category list response: the count as sent, plus the CategoryItem entries.
 */
package com.veldatia.food.model;

import java.util.List;

public class FeedCategory {
    public int categories_count;
    public List<CategoryItem> categories;
}
