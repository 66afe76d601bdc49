/*
 * Details of one message about a food card comment: card image and id, comment id and text, the
 * commenter's name and avatar, and the creation time.
 */
package com.veldatia.food.model;

public class MessageDetail {

    public String food_card_image;
    public int comment_id;
    public String user_avatar;
    public String create_at;
    public int food_card_id;
    public String comment_content;
    public String user_name;
}
