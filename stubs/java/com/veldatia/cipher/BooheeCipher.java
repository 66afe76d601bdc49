/*
 * Stand-in for the maker's cipher module (com.veldatia.cipher), which is not part of the sources:
 * a plain stand-in that does nothing.
 */
package com.veldatia.cipher;

import android.content.Context;

/**
 * setModule(ctx, release) is called once by FoodApplication; nothing is set up.
 */
public class BooheeCipher {

    public static void setModule(Context context, boolean release) {
    }
}
