/*
 * Serializable home feed entry that extends BaseModelInfo. It holds a type, display texts, a
 * background, a source, a link and an item id.
 */
package com.veldatia.food.model;

import java.io.Serializable;

public class HomeFeed extends BaseModelInfo implements Serializable {

    public String type;
    public String title;
    public String background;
    public String content;
    public String tail;
    public String source;
    public String link;
    public int item_id;
}
