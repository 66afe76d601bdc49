package com.veldatia.food.model.event;

/**
 * Asks the home list to reload its feeds and banners.
 */
public class SwitchModeEvent {
}
