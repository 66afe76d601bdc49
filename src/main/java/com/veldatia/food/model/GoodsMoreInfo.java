/*
 * Extra goods details: tag strings, one article, one comment preview, and a food code with its
 * calorie value.
 */
package com.veldatia.food.model;

import java.util.List;

public class GoodsMoreInfo {
    public List<String> tags;
    public GoodsArticle article;
    public GoodsComment comment;

    public String food_code;
    public float calory;
}
