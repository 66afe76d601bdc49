package com.veldatia.food.model.event;

/**
 * Posted when the user has signed out.
 */
public class LogoutEvent {
}
