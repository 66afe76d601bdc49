/*
 * Draws a dashed circular arc that starts at the top and grows clockwise, animating from nothing
 * to a near-full circle. startAnimation runs a ValueAnimator from 0 to maxValue over one second.
 * Each frame converts the value to a sweep angle and redraws. The arc's box comes from the view
 * size in onSizeChanged, inset so the stroke stays inside the view.
 */
package com.veldatia.food.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.util.ViewUtils;

public class CircleDashView extends View {

    private ValueAnimator     animator;
    private Context           context;
    private Paint             paint;
    private RectF             arcBounds;
    private int               color        = Color.WHITE;
    private int               strokeWidth;
    /**
     * Dash and gap lengths are in pixels and go straight to DashPathEffect, whose phase is set to
     * the gap length.
     */
    private int               dashLength   = 5;
    private int               dashGap      = 8;
    /**
     * Canvas angles run clockwise from three o'clock, so 270 degrees starts the arc at twelve
     * o'clock.
     */
    private float             startAngle   = 270;
    private float             sweepAngle   = 0;
    private float             maxValue     = 100;
    private float             arcInset;
    private int               viewWidth;
    private int               viewHeight;

    public CircleDashView(Context context) {
        this(context, null);
    }

    public CircleDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleDashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
        initAnimator();
    }

    private void initPaint() {
        strokeWidth = ViewUtils.dp2px(context, 1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, dashGap));
    }

    private void initAnimator() {
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    public void setValue(float value) {
        // Maps a value in [0, maxValue] to a sweep of up to 359.8 degrees; 50 of 100 gives 179.9.
        sweepAngle = (360 - 0.2f) * value / maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        initBounds();
    }

    private void initBounds() {
        arcBounds = new RectF();
        // At 1dp = 3px the stroke is 3px wide, so the arc box sits 5.1px in from each edge.
        arcInset = strokeWidth * 1.7f;
        arcBounds.set(arcInset, arcInset, viewWidth - arcInset, viewHeight - arcInset);
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setValue((Float) animation.getAnimatedValue());
            invalidate();
        }
    }

    public void startAnimation() {
        if (animator != null) {
            // The values are reset on every call, so calling this while an animation is running
            // restarts it from an empty arc.
            animator.setFloatValues(0, maxValue);
            animator.setDuration(1000);
            animator.start();
        }
    }
}
