/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, Mob's own repository, not served by Maven Central),
 * a service that is not rebuilt here. Does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * initSDK(ctx) is called once by FoodApplication; nothing is set up.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
