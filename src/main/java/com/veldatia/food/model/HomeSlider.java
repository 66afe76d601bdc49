/*
 * Home slider entry on top of BaseModelInfo: image key, name and link target.
 */
package com.veldatia.food.model;

public class HomeSlider extends BaseModelInfo {

    public String image_key;
    public String name;
    public String link_to;
}
