/*
 * Saved feed entry: its id, title, link, type and the id of the item it refers to.
 */
package com.veldatia.food.model;

public class CollectFeed {
    public int id;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 链接
     */
    public String link;
    public String type;
    /**
     * 收藏类型为文章时, 文章的ID
     */
    public int item_id;
}
