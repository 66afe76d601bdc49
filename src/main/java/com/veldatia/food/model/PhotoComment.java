/*
 * One comment on a photo: the text, author details, reply target, creation time and id.
 */
package com.veldatia.food.model;

public class PhotoComment {

    public String content;
    public String user_avatar;
    public String create_user;
    public String reply_to;
    public String create_time;
    public int id;
    public String user_name;
}
