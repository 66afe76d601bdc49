/*
 * One shipment: carrier, tracking number, URL, state with its text, and the ids of the order items
 * it covers.
 */
package com.veldatia.food.model;

public class Shipments {

    public String shipment_corp_text;
    public String shipment_no;
    public String url;
    public String state_text;
    public String state;
    public String shipment_corp;
    public int[] goods_order_item_ids;
}
