/*
 * One ingredient value with its unit, memo, name, code and an int order.
 */
package com.veldatia.food.model;

public class IngredientInfo {

    public String value;
    public String unit;
    public String memo;
    public int order;
    public String name;
    public String code;
}
