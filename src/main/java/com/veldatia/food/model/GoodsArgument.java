/*
 * Serializable option within a goods format. It starts unchecked and clickable and carries a set
 * of related goods ids.
 */
package com.veldatia.food.model;

import java.io.Serializable;
import java.util.Set;

public class GoodsArgument implements Serializable {
    public String code;
    public String name;
    public boolean isChecked = false;
    public Set<Integer> goods_ids;
    public boolean isCanClick = true;
}
