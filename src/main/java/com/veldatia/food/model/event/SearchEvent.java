package com.veldatia.food.model.event;

/**
 * Asks the diet search to search for this keyword.
 */
public class SearchEvent {
    public String queryString;

    public SearchEvent(String queryString) {
        this.queryString = queryString;
    }
}
