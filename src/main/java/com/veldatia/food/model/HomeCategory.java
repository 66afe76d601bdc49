/*
 * Extends BaseModelInfo with a group count and a list of Group entries.
 */
package com.veldatia.food.model;

import java.util.List;

public class HomeCategory extends BaseModelInfo {
    public int group_count;
    public List<Group> group;
}
