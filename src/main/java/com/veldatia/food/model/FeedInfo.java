/*
 * Full article payload with content, sharing link, source, related items and food links;
 * BaseModelInfo supplies the fastjson parse and toString.
 */
package com.veldatia.food.model;

import java.util.List;

public class FeedInfo extends BaseModelInfo {

    public int id;
    /**
     * 文章标题
     */
    public String title;
    /**
     * 文章链接
     */
    public String link;
    /**
     * 分享链接
     */
    public String share_link;
    /**
     * 文章内容
     */
    public String content;
    /**
     * 文章末尾广告
     */
    public String tail;
    /**
     * 发布时间
     */
    public String pub_date;
    /**
     * 文章来源
     */
    public String source;
    /**
     * 背景图
     */
    public String background;
    /**
     * 相关食物数目
     */
    public int food_link_count;
    /**
     * FeedLikeInfo and CollectFeed carry the same item_id and type pair.
     */
    public int item_id;
    public String type;
    /**
     * 相关文章
     */
    public List<FeedNews> related_items;
    /**
     * 文中相关食物
     */
    public List<FoodLink> food_links;
}
