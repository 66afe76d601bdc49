/*
 * A food chosen for upload: its id, code, name, calories and thumbnail URL.
 */
package com.veldatia.food.model;

public class UploadFoodItem {
    public int food_id;
    public String code;
    public String food_name;
    public float calory;
    public String thumb_image_url;
}
