package com.veldatia.food.model.event;

/**
 * Posted by a scanned food card when it is dismissed, with the card's state at that moment.
 */
public class DismissEvent {
    public int currentState;

    public DismissEvent(int currentState) {
        this.currentState = currentState;
    }
}
