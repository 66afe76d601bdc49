package com.veldatia.food.model;

/**
 * One way of sorting foods: the code sent to the server, its display name and its order index.
 */
public class SortType {
    public String code;
    public String name;
    public int index;

    public SortType() {
    }

    public SortType(String code, String name, int index) {
        this.code = code;
        this.name = name;
        this.index = index;
    }
}
