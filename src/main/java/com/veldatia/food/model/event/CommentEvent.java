package com.veldatia.food.model.event;

/**
 * Posted when a food comment has been sent.
 */
public class CommentEvent {
}
