package com.veldatia.food.shop;

import com.veldatia.food.model.event.OrderCancelEvent;

import de.greenrobot.event.EventBus;

/**
 * What the order screens tell the shop after a payment. It keeps nothing: a paid order changes
 * state, so it posts the shop's order-change event (OrderCancelEvent), on which the open order
 * lists reload. The cart badges reload by themselves when their screens come back.
 */
public class ShopManager {
    private static ShopManager instance;

    public static ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    public void onOrderPaid() {
        EventBus.getDefault().post(new OrderCancelEvent());
    }
}
