package com.veldatia.food.model.event;

/**
 * Posted when the user has signed in.
 */
public class LoginEvent {
}
