/*
 * Serializable record of one logged food: amount, unit, calories, meal time type and food
 * identifiers.
 */
package com.veldatia.food.model;

import java.io.Serializable;

/**
 * 记录为条食物
 */
public class RecordFood implements Serializable {

    public float amount;
    public String code;
    public int food_id;
    public float calory;
    public String food_name;
    public int food_unit_id;
    public int time_type;
    public String unit_name;
    public int id;

    /**
     * Leaves every field at its default, with id 0, for callers that fill the fields themselves.
     */
    public RecordFood() {
    }

    /**
     * Sets every field except id, which stays 0. The parameter order differs from the field order,
     * so amount is the fifth argument and calory the last.
     */
    public RecordFood(int food_id, String food_name, int time_type, String code, float amount,
                      int food_unit_id, String unit_name, float calory) {
        this.food_id = food_id;
        this.food_name = food_name;
        this.time_type = time_type;
        this.code = code;
        this.amount = amount;
        this.food_unit_id = food_unit_id;
        this.unit_name = unit_name;
        this.calory = calory;
    }
}
