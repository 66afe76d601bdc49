/*
 * An ImageView that lets the parent measure its width and then forces its height to match, keeping
 * the view square; only the XML-inflation constructor also sets center-crop scaling.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int normalWidth = getMeasuredWidth();
        setMeasuredDimension(normalWidth, normalWidth);
    }

}
