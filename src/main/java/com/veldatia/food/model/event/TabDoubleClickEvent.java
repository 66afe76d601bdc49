package com.veldatia.food.model.event;

/**
 * Posted when the active first tab of the home screen is tapped twice quickly.
 */
public class TabDoubleClickEvent {
}
