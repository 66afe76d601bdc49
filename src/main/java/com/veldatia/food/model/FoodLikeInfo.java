/*
 * Holds like and dislike counts and the current user's like status as plain ints.
 */
package com.veldatia.food.model;

public class FoodLikeInfo {

    public int like_count;
    public int dislike_count;
    public int user_like_status;

}
