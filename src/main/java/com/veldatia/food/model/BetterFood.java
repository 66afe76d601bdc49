/*
 * Suggested food: its name, code, thumbnail and recommendation text.
 */
package com.veldatia.food.model;

public class BetterFood {
    public String name;
    public String code;
    public String thumb_image_url;
    public String recommendation;
}
