/*
 * A LinearLayout that, on KitKat and later, records the left, top and right system window insets
 * in an array. It zeroes those sides before the rect goes to the default handling, while the
 * bottom inset passes through unchanged. getInsets returns the live array itself, which stays all
 * zero on older versions.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomInsetLayout extends LinearLayout {
    private int[] insets;

    public CustomInsetLayout(Context context) {
        super(context);
        insets = new int[4];
    }

    public CustomInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        insets = new int[4];
    }

    public CustomInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        insets = new int[4];
    }

    public final int[] getInsets() {
        return insets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect in) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets[0] = in.left;
            insets[1] = in.top;
            insets[2] = in.right;
            in.left = 0;
            in.top = 0;
            in.right = 0;
        }
        return super.fitSystemWindows(in);
    }
}
