/*
 * Health rating values stored as ints; isShow treats only show equal to 1 as true.
 */
package com.veldatia.food.model;

public class HealthAppraise {

    public int show;
    public int light;
    public int health_mode;

    public boolean isShow() {
        return 1 == show;
    }

}
