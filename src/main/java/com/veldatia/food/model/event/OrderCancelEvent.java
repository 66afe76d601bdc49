package com.veldatia.food.model.event;

/**
 * Posted when an order has been cancelled.
 */
public class OrderCancelEvent {
}
