/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: how a chat is assigned to an agent.
 */
package com.meiqia.core;

/**
 * The assignment rule MeiQiaHelper passes to MQIntentBuilder.
 */
public enum MQScheduleRule {
    REDIRECT_GROUP
}
