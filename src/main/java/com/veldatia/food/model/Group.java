/*
 * A titled group of Category entries with link text, a link URL and a kind.
 */
package com.veldatia.food.model;

import java.util.List;

public class Group {
    public String title;
    public String link_text;
    public String link_url;
    public String kind;
    public List<Category> categories;
}
