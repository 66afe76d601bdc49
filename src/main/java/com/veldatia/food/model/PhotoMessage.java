/*
 * Carries a single message string for a photo.
 */
package com.veldatia.food.model;

public class PhotoMessage {

    public String message;

}
