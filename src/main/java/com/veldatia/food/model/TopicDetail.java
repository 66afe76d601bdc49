/*
 * One item of a topic: image, description, page URL, and the food's code, name and id.
 */
package com.veldatia.food.model;

/**
 * 专题详情
 */
public class TopicDetail {

    public String image_url;
    public String description;
    public String food_code;
    public String page_url;
    public String food_name;
    public int food_id;
}
