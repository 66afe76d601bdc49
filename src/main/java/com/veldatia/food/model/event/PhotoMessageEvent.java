package com.veldatia.food.model.event;

/**
 * Carries the text chosen for a photo post.
 */
public class PhotoMessageEvent {
    public String message;

    public PhotoMessageEvent(String message) {
        this.message = message;
    }
}
