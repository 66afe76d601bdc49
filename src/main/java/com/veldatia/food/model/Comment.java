/*
 * User comment: its id, the user's avatar and name, and the comment text.
 */
package com.veldatia.food.model;

public class Comment {
    public int id;
    /**
     * 用户头像
     */
    public String user_avatar;
    /**
     * 用户名称
     */
    public String user_name;
    /**
     * 用户评论
     */
    public String content;
}
