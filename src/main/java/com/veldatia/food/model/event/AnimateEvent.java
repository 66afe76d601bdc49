package com.veldatia.food.model.event;

/**
 * Asks the scanner screen to fly the found food's icon into the compare list.
 */
public class AnimateEvent {
}
