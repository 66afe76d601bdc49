package com.veldatia.food.model;

/**
 * A food found by barcode; only its code is read.
 */
public class FoodInfo {
    public String code;
}
