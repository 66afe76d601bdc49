/*
 * One recipe step: its position, description and image URL.
 */
package com.veldatia.food.model;

public class RecipeStep {
    public int position;
    public String desc;
    public String image_url;
}
