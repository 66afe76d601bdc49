/*
 * Food code, name, type, thumbnail and large image URLs, plus its list of Nutrition entries.
 */
package com.veldatia.food.model;

import java.util.List;

public class CompareInfo {
    public String code;

    public String name;

    public String type;

    public String thumb_image_url;

    public String large_image_url;

    public List<Nutrition> nutrition;

}
