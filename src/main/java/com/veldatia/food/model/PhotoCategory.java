/*
 * Pairs an int category id with its display name.
 */
package com.veldatia.food.model;

public class PhotoCategory {

    public int category;
    public String name;

}
