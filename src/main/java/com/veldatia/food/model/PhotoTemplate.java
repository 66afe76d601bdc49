/*
 * Layout template for text placed over a photo. It holds positions, colors, heights and bold flags
 * for the date, tag and message text, plus a default message and image URLs.
 */
package com.veldatia.food.model;

public class PhotoTemplate {

    public String default_message;
    public String date_position;
    public float tag_height;
    public String date_color;
    public float date_height;
    public String sample_image_url;
    public String name;
    public String image_url;
    public String tag_position;
    public String message_color;
    public boolean data_bold;
    public String message_position;
    public float message_height;
    public boolean message_bold;

}
