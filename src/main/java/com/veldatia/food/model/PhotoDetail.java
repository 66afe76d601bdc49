/*
 * Details of a posted photo: the poster, post date, title, description, linked food code, image
 * URL, a string id, the like status and the like count.
 */
package com.veldatia.food.model;

public class PhotoDetail {

    public String user_avatar;
    public String post_date;
    public String user_key;
    public String user_name;
    public String description;
    public String food_code;
    public String image_url;
    public String id;
    public int like_status;
    public String title;
    public int like_ct;
}
