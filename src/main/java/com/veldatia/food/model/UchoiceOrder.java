package com.veldatia.food.model;

import java.util.List;

/**
 * An order of the shop with its items and shipments; state is one of the constants below.
 */
public class UchoiceOrder {
    public static final String INITIAL   = "initial";
    public static final String PAYED     = "payed";
    public static final String SENT      = "sent";
    public static final String PART_SENT = "part_sent";

    public int id;
    public String order_no;
    public String state;
    public String created_at;
    public String real_name;
    public String cellphone;
    public String address_province;
    public String address_city;
    public String address_district;
    public String address_street;
    public String note;
    public float carriage;
    public float price;
    public List<OrderItems> order_items;
    public List<Shipments> shipments;
    public int[] unshipped_order_item_ids;
}
