/*
 * Describes one seller listing of a food: names, unit, link, price and image, all as strings.
 */
package com.veldatia.food.model;

public class FoodLink {
    public String food_name;
    public String seller_name;
    public String unit_desc;
    public String link;
    public String price;
    public String image_url;
}
