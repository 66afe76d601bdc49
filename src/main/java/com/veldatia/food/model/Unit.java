/*
 * One serving unit of a food, with every value kept as a string: amount, unit name, weight,
 * calories and eaten weight.
 */
package com.veldatia.food.model;

/**
 * 一样食物的一条单位
 */
public class Unit {
    public String amount;
    public String unit;
    public String weight;
    public String calory;
    public String eat_weight;

    public Unit() {

    }

    /**
     * Each argument maps to the field of the same name, in declaration order.
     */
    public Unit(String amount, String unit, String weight, String calory, String eat_weight) {
        this.amount = amount;
        this.unit = unit;
        this.weight = weight;
        this.calory = calory;
        this.eat_weight = eat_weight;
    }
}
