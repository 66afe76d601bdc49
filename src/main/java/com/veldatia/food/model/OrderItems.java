/*
 * One order line: ids, state with its display text, quantity, base and summed price, shipment
 * details, and the CartGoods it refers to.
 */
package com.veldatia.food.model;

public class OrderItems {
    public int id;
    public String state;
    public String state_text;
    public int quantity;
    public int goods_id;
    public float base_price;
    public float sum_price;
    public String shipment_corp;
    public String shipment_corp_text;
    public String shipment_no;
    public String url;
    public CartGoods goods;
}
