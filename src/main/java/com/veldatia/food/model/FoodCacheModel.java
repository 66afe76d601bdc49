/*
 * Groups recorded foods into six lists: breakfast, lunch and dinner, each with its own snack list.
 */
package com.veldatia.food.model;

import java.util.ArrayList;

public class FoodCacheModel {

    public ArrayList<RecordFood> breakfastList, snacksBreakfastList, lunchList, snacksLunchList, dinnerList, snacksDinnerList;

    public FoodCacheModel() {
    }

    /**
     * Assigns the lists in the order breakfast, breakfast snack, lunch, lunch snack, dinner,
     * dinner snack. The no-argument constructor leaves all six null.
     */
    public FoodCacheModel(ArrayList<RecordFood> breakfastList, ArrayList<RecordFood> snacksBreakfastList, ArrayList<RecordFood> lunchList, ArrayList<RecordFood> snacksLunchList, ArrayList<RecordFood> dinnerList, ArrayList<RecordFood> snacksDinnerList) {
        this.breakfastList = breakfastList;
        this.snacksBreakfastList = snacksBreakfastList;
        this.lunchList = lunchList;
        this.snacksLunchList = snacksLunchList;
        this.dinnerList = dinnerList;
        this.snacksDinnerList = snacksDinnerList;
    }
}
