package com.veldatia.food.model.event;

/**
 * Posted when an article is added to or removed from the favourites.
 */
public class FeedFavoriteEvent {
}
