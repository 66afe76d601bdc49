/*
 * Ingredient name paired with an int code, both set by its only constructor.
 */
package com.veldatia.food.model;

public class Ingredient {
    public String name;
    public int code;

    public Ingredient(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
