/*
 * Named nutrient value with a unit and a remark; equality and hashing use only the name.
 */
package com.veldatia.food.model;

import android.text.TextUtils;

public class Nutrition {
    public String name;
    public String unit;
    public String value;
    public String remark;

    @Override
    public boolean equals(Object o) {
        // Two entries with the same name are equal whatever their value or unit. Both names must
        // be non-null, or equals and hashCode throw NullPointerException.
        return o instanceof Nutrition && ((Nutrition) o).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    public String getUnit() {
        // A null or empty unit becomes an empty string, so callers can concatenate the result
        // without null checks.
        if (this.unit != null && !TextUtils.isEmpty(this.unit)) {
            return this.unit;
        }
        return "";
    }
}
