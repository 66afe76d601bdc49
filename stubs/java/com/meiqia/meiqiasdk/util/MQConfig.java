/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the SDK's init and settings, under the short names MeiQiaHelper uses.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * a(ctx, appKey, loader, callback) is the init: it answers success at once, with an empty client
 * id. a, b and c are switches MeiQiaHelper sets before a chat (their meaning is not known from the
 * code; the stand-in reads none of them).
 */
public class MQConfig {

    public static boolean a;
    public static boolean b;
    public static boolean c;

    /**
     * Look of the chat screen, read by MQConversationActivity: h = back icon drawable, c = title
     * bar colour resource (0: not set).
     */
    public static class ui {
        public static int h;
        public static int c;
    }

    public static void a(Context context, String appKey, MQImageLoader imageLoader,
            OnInitCallback callback) {
        callback.a("");
    }
}
