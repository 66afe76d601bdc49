/*
 * Public String fields for a food's calorie, macronutrient and fiber values plus gi and gl, all
 * kept as text.
 */
package com.veldatia.food.model;

public class FoodLights {
    public String calory;
    public String carbohydrate;
    public String fat;
    public String protein;
    public String fiber_dietary;
    public String gi;
    public String gl;
}
