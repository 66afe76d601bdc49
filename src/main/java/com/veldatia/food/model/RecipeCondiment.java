/*
 * Condiment name and its amount, kept as a string.
 */
package com.veldatia.food.model;

public class RecipeCondiment {
    public String name;
    public String amount;
}
