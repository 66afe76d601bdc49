package com.veldatia.food.model.event;

/**
 * Posted when the active first tab of the home screen is tapped once.
 */
public class TabClickEvent {
}
