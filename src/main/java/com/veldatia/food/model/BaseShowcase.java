package com.veldatia.food.model;

import java.util.List;

/**
 * 基本展柜,该表填充进homepage中的data字段.
 */
public class BaseShowcase {

    public static enum TYPE_SHOWCASE {
        homepage_showcase, // 首页展柜. 可以填充各种不同的实体,具体详情参照api文档.
        homepage_goods     // 首页商品. 展柜的实体只能是商品.
    }

    public String title; // 展柜的标题. 比如编辑精选, 畅捷饮食时代
    public String type;  // 该展柜的类型.
    /**
     * Elements are untyped because homepage_showcase can hold mixed entity kinds.
     */
    public List<Object> list;
}
