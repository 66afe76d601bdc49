/*
 * Whether the current user has liked one item, keyed by type and item id.
 */
package com.veldatia.food.model;

public class FeedLikeInfo {
    /**
     * 收藏类型
     */
    public String type;
    /**
     * 收藏类型为文章时, 该字段为文章的ID
     */
    public int item_id;
    /**
     * 该文章是否被当前用户收藏
     */
    public int user_like_status;
}
