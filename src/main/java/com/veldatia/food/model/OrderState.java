/*
 * Per-state order counts and a total, as plain ints.
 */
package com.veldatia.food.model;

public class OrderState {
    public int total_count;
    public int initial;
    public int payed;
    public int part_sent;
    public int sent;
    public int canceled;
    public int expired;
}
