/*
 * Plain serializable holder of one food's nutrient amounts, with one public String per nutrient
 * and no parsing or unit handling. Values stay as text, so callers must convert them before doing
 * any arithmetic.
 */
package com.veldatia.food.model;

import java.io.Serializable;

public class FoodIngredient implements Serializable {

    public String calory;
    public String fat;
    public String carbohydrate;
    public String protein;
    public String fiber_dietary;
    public String vitamin_a;
    public String vitamin_e;
    public String thiamine;
    public String lactoflavin;
    public String niacin;
    public String vitamin_c;
    public String carotene;
    public String iron;
    public String kalium;
    public String natrium;
    public String phosphor;
    public String zinc;
    public String copper;
    public String magnesium;
    public String manganese;
    public String cholesterol;
    public String calcium;
    public String selenium;
}
