package com.veldatia.food.model.event;

/**
 * Posted when the search history has changed.
 */
public class SearchHistoryEvent {
}
