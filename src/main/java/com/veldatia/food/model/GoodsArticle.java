/*
 * Identifies an article linked to goods by item id, type, title and link.
 */
package com.veldatia.food.model;

public class GoodsArticle {
    public int item_id;
    public String type;
    public String title;
    public String link;
}
