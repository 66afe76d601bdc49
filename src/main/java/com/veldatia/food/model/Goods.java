package com.veldatia.food.model;

import java.util.List;

/**
 * Goods of the shop as the showcase, the cart and the goods detail send them; spec goods list
 * their formats in specs. state and type hold the names of CartGoods.goods_state and
 * CartGoods.goods_type.
 */
public class Goods {
    public int id;
    public int quantity;
    public String title;
    public float base_price;
    public String description;
    public String carriage_desc;
    public String detail_url;
    public String ad_img_url;
    public String state;
    public String state_text;
    public String type;
    public List<String> square_photo_urls;
    public List<GoodsFormat> specs;
}
