/*
 * Serializable payload for uploading a photo: title, description, image URL, food code, message
 * and a tag list.
 */
package com.veldatia.food.model;

import java.io.Serializable;
import java.util.List;

public class UploadPhoto implements Serializable {
    public String title;
    public String description;
    public String image_url;
    public String food_code;
    public String message;
    public List<String> tags;
}
