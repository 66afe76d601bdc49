/*
 * Holds one comment preview: the author's avatar and name, the text and a count.
 */
package com.veldatia.food.model;

public class GoodsComment {
    public String user_avatar;
    public String user_name;
    public String content;
    public int count;
}
