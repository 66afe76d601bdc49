/*
 * Exposes a calendar date as separate year, month and day numbers; DietRecord implements it.
 */
package com.veldatia.food.model;

public interface CountDate {
    int getYear();

    int getMonth();

    int getDay();
}
