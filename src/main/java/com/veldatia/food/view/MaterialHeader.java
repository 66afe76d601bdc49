/*
 * Wraps one CircularProgressDrawable, made in the constructor and set as this ImageView's image,
 * so that starting, stopping and recolouring the view all act on that single drawable.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The material loading circle of a pull-to-refresh or load-more row: spins between startLoading
 * and stopLoading, in the colours of setColorSchemeResources.
 */
public class MaterialHeader extends ImageView {
    private CircularProgressDrawable progressDrawable;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        // CENTER draws the drawable at its own size in the middle of the view, with no scaling.
        setScaleType(ScaleType.CENTER);
        setImageDrawable(progressDrawable);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // setColorSchemeColors takes colour ints rather than resource ids, so each id is
            // resolved here first, keeping the given order.
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        progressDrawable.setColorSchemeColors(colors);
    }

    public void startLoading() {
        progressDrawable.start();
    }

    public void stopLoading() {
        progressDrawable.stop();
    }
}
