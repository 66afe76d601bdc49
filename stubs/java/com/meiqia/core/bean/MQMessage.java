/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: a chat message. No messages exist here.
 */
package com.meiqia.core.bean;

/**
 * A chat message; FoodApplication only counts them.
 */
public class MQMessage {
}
