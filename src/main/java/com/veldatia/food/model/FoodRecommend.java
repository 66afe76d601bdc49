/*
 * Minimal record of a recommended food: its name, code and thumbnail image URL.
 */
package com.veldatia.food.model;

public class FoodRecommend {
    public String name;
    public String code;
    public String thumb_image_url;
}
