/*
 * Draws the text with a white decoration: a short slanted stroke on each side of it and a
 * horizontal line from each view edge to the middle of the nearest stroke. onSizeChanged measures
 * the text and stores two narrow rectangles beside it; onDraw draws the text first and then the
 * four lines from those rectangles.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

public class ScanTipTextView extends TextView {
    private int     lineColor;
    private int     strokeWidth;
    private int     viewWidth;
    private int     viewHeight;
    private float   gap;
    private Paint   paint;
    private RectF   leftRect;
    private RectF   rightRect;
    private Context context;

    public ScanTipTextView(Context context) {
        this(context, null);
    }

    public ScanTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanTipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        lineColor = Color.WHITE;
        strokeWidth = ViewUtils.dp2px(context, 1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        gap = ViewUtils.dp2px(context, 5);
        leftRect = new RectF();
        rightRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each stroke runs from its rectangle's top right to its bottom left, giving a slash that
        // leans right.
        canvas.drawLine(leftRect.right, 0, leftRect.left, viewHeight, paint);
        canvas.drawLine(rightRect.right, 0, rightRect.left, viewHeight, paint);
        // The horizontal lines stop at each slash's centre x, which is where the slash crosses mid
        // height.
        canvas.drawLine(0, viewHeight / 2, leftRect.centerX(), viewHeight / 2, paint);
        canvas.drawLine(viewWidth, viewHeight / 2, rightRect.centerX(), viewHeight / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The paint gets the TextView's text size so that measureText returns the width of the
        // text as drawn.
        paint.setTextSize(getTextSize());
        float textLength = paint.measureText(getText().toString());
        // slanted strokes just left and right of the centered text
        leftRect.set((viewWidth - textLength) / 2 - gap, 0, (viewWidth - textLength) / 2, viewHeight);
        // With width 300, text 100 and gap 15 px, the left rect spans x 85 to 100 and this right
        // one 200 to 215, each the full height.
        rightRect.set((viewWidth - textLength) / 2 + textLength, 0, (viewWidth - textLength) / 2 + textLength + gap,
                viewHeight);
    }
}
