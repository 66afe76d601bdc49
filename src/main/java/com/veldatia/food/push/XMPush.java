/*
 * Stand-in for the push service (Xiaomi push), which is not part of the sources: a plain stand-in
 * that does nothing.
 */
package com.veldatia.food.push;

import android.content.Context;

/**
 * init(ctx) is called once by FoodApplication; no push service is registered.
 */
public class XMPush {

    public static void init(Context context) {
    }
}
