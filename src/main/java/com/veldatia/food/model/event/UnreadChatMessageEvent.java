package com.veldatia.food.model.event;

/**
 * Sent through RxBus when the customer-service chat has unread messages.
 */
public class UnreadChatMessageEvent {
}
