/*
 * Stand-in for Umeng analytics (com.umeng.analytics), a service that is not rebuilt here; the
 * served jars lack setChannel. Does nothing.
 */
package com.umeng.analytics;

/**
 * The channel setting FoodApplication makes; it does nothing.
 */
public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
