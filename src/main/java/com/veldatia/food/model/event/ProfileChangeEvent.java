package com.veldatia.food.model.event;

/**
 * Posted when the user's profile has changed.
 */
public class ProfileChangeEvent {
}
