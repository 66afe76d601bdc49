package com.veldatia.food.model.event;

/**
 * Posted when a food card (photo post) has been deleted.
 */
public class PhotoDeleteEvent {
}
