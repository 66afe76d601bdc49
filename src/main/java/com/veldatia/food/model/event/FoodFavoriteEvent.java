package com.veldatia.food.model.event;

/**
 * Posted when a food is added to or removed from the favourites.
 */
public class FoodFavoriteEvent {
}
