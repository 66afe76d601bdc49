package com.veldatia.food.model.event;

/**
 * Posted when the energy unit (kcal or kJ) has been changed.
 */
public class UnitEvent {
}
