/*
 * Feed list card with title, link, images, source, publisher, like count and type fields.
 */
package com.veldatia.food.model;

import java.util.List;

public class FeedNews {
    /**
     * 标题
     */
    public String title;
    /**
     * 链接地址
     */
    public String link;
    /**
     * 大图
     */
    public String background;
    /**
     * 小图
     */
    public String card_image;
    /**
     * 来源
     */
    public String source;
    public String publisher;
    /**
     * 图集
     */
    public List<String> images;
    /**
     * Item id; together with type it forms the same pair found in FeedInfo and FeedLikeInfo.
     */
    public int item_id;
    /**
     * Number of likes delivered with the card.
     */
    public int like_ct;
    /**
     * 文章的类型, feed, article等
     */
    public String type;
    /**
     * 发布者头像
     */
    public String publisher_avatar;
    /**
     * 类型
     */
    public int content_type;
    public String description;

    public String tail;
}
