/*
 * Food item found by barcode: code, name, calorie text, thumbnail, liquid flag and tags.
 */
package com.veldatia.food.model;

import java.util.List;

public class BarcodeFood {

    public int id;
    public String code;
    public String name;
    public String calory;
    public String thumb_image_url;
    public boolean is_liquid;
    public List<String> tags;
}
