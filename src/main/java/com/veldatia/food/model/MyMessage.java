/*
 * Wraps a status flag and one MessageDetail as its data.
 */
package com.veldatia.food.model;

public class MyMessage {

    public boolean status;
    public MessageDetail data;
}
