package com.veldatia.food.model.event;

/**
 * Asks the compare screen to add the food with this code.
 */
public class AddCompareEvent {
    public String mCode;

    public AddCompareEvent(String code) {
        this.mCode = code;
    }
}
