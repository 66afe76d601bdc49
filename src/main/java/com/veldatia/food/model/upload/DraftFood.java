package com.veldatia.food.model.upload;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * A food the user began to upload and saved on the device, kept per user (user_key): its barcode,
 * name, the photos of the package front and back (paths of the taken pictures) and the energy and
 * nutrient values as typed.
 */
@Table(name = "draft_foods")
public class DraftFood extends Model implements Serializable {
    @Column(name = "user_key")
    public String user_key;
    @Column(name = "barcode")
    public String barcode;
    @Column(name = "food_name")
    public String food_name;
    @Column(name = "front_img_url")
    public String front_img_url;
    @Column(name = "back_img_url")
    public String back_img_url;
    @Column(name = "calory")
    public String calory;
    @Column(name = "protein")
    public String protein;
    @Column(name = "fat")
    public String fat;
    @Column(name = "carbohydrate")
    public String carbohydrate;
    @Column(name = "fiber_dietary")
    public String fiber_dietary;
    @Column(name = "natrium")
    public String natrium;
}
