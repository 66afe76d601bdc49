/*
 * Food record extended by one mutable isSelect flag, which starts out false.
 */
package com.veldatia.food.model;

public class CollectFood extends Food{
    public boolean isSelect = false;
}
