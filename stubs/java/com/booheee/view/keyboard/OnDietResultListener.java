/*
 * Stand-in for the booheee diet keyboard (com.booheee.view.keyboard), a private library that no
 * public repository serves: the listener of DietKeyboard.
 */
package com.booheee.view.keyboard;

/**
 * Told on every change of the keyboard: the amount in the chosen unit, the energy of that amount
 * (amount × the unit's eat_weight × the per-gram value given to init), the unit's food_unit_id and
 * its name.
 */
public interface OnDietResultListener {

    void onResult(float amount, float calory, int foodUnitId, String unitName);
}
