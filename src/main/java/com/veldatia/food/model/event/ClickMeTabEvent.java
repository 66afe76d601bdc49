package com.veldatia.food.model.event;

/**
 * Posted each time the me tab of the home screen is selected.
 */
public class ClickMeTabEvent {
}
