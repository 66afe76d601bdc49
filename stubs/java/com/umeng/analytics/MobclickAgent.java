/*
 * Stand-in for Umeng analytics (com.umeng.analytics), a service that is not rebuilt here; the
 * served jars lack updateOnlineConfig and fail Java 17's verifier. Does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * The analytics calls the app makes; each does nothing.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
