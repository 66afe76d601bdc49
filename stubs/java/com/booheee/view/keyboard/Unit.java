/*
 * Stand-in for the booheee diet keyboard (com.booheee.view.keyboard), a private library that no
 * public repository serves: one unit a food can be entered in, read by Gson from the "units" of
 * the ifood show_with_light answer (model/FoodWithUnit).
 */
package com.booheee.view.keyboard;

/**
 * A unit: its id (sent back as food_unit_id; 0 for grams when the food has no units), its name and
 * its weight in grams (eat_weight, e.g. "1.0" for grams).
 */
public class Unit {

    public int food_unit_id;
    public String unit_name;
    public String eat_weight;
}
