package com.veldatia.food.model;

import java.util.List;

/**
 * The units list uses the keyboard package's Unit type, not com.veldatia.food.model.Unit, so the two
 * cannot be swapped.
 */
public class FoodWithUnit {


    public float calory;
    public String name;
    public String code;
    public int id;
    public int health_light;
    public String thumb_image_name;
    public String large_image_name;
    public String s_points;
    public float weight;
    public int food_id;
    /**
     * This is a fully qualified name because the model package also has a class called Unit.
     */
    public List<com.booheee.view.keyboard.Unit> units;

}
