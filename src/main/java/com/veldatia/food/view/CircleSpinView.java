/*
 * Draws two red arcs on opposite sides of a circle that grow, turn and shrink during a one-second
 * animation. goAnimator sets the length of both arcs, rising to 89.8 degrees and falling back to
 * zero, while comeAnimator rotates the start angles of both arcs together. When comeAnimator ends,
 * the arcs are cleared; if barcodeFood has null or empty tags, an AnimateEvent is posted on
 * EventBus. setBarcodeFood must be called before that point, since the end listener dereferences
 * barcodeFood.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.model.BarcodeFood;
import com.veldatia.food.model.event.AnimateEvent;
import com.veldatia.food.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class CircleSpinView extends View {

    private ValueAnimator goAnimator;
    private ValueAnimator comeAnimator;
    private Context       context;
    private Paint         paint;
    private RectF         arcBounds;
    private int           color;
    private int           strokeWidth;
    /**
     * Start angle of the second arc, kept 180 degrees ahead of arcBase so the two arcs stay
     * opposite each other.
     */
    private float         arcOffset = 180f;
    private float         arcBase   = 0f;
    private float         goSweep   = 0f;
    private float         maxValue  = 100;
    private float         arcInset;
    private int           viewWidth;
    private int           viewHeight;
    private BarcodeFood   barcodeFood;

    public CircleSpinView(Context context) {
        this(context, null);
    }

    public CircleSpinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSpinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
        initAnimators();
    }

    private void initPaint() {

        strokeWidth = ViewUtils.dp2px(context, 1);
        paint = new Paint();
        color = context.getResources().getColor(R.color.food_detail_red);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setBarcodeFood(BarcodeFood barcodeFood) {
        this.barcodeFood = barcodeFood;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both arcs use the same sweep, so they are always equal in length.
        canvas.drawArc(arcBounds, arcOffset, goSweep, false, paint);
        canvas.drawArc(arcBounds, arcBase, goSweep, false, paint);
    }

    private void initAnimators() {
        goAnimator = new ValueAnimator();
        goAnimator.addUpdateListener(new ValueAnimatorListenerImp());

        comeAnimator = new ValueAnimator();
        comeAnimator.addUpdateListener(new ComeAnimatorListenerImp());
        comeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                goSweep = 0;
                invalidate();
                // Null and empty tag lists both post the event; any tag suppresses it.
                if (barcodeFood.tags == null || barcodeFood.tags.size() == 0) {
                    EventBus.getDefault().post(new AnimateEvent());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setGoValue(float value) {
        // The sweep grows linearly to 89.8 degrees at maxValue; 50 of 100 gives 44.9.
        goSweep = 89.8f * value / maxValue;
    }

    public void setComeValue(float value) {
        // A rotation of 20 degrees or less is held at zero, so the arcs start turning only once
        // value passes about 10.5 of 100 (20 / 1.898). Value 50 gives 94.9, which places arcBase
        // at 94.9 and arcOffset at 274.9; value 100 turns both arcs by 189.8 degrees.
        float threshold = 20;
        float come = 189.8f * value / maxValue;
        if (come > threshold) {
            come = 189.8f * value / maxValue;
        } else {
            come = 0;
        }
        arcOffset = 180 + come;
        arcBase = come;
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
        arcInset = strokeWidth * 1.7f;
        // The box is inset by 1.7 stroke widths; the stroke is centred on the arc, so this keeps
        // it from being clipped at the view edges.
        arcBounds.set(arcInset, arcInset, viewWidth - arcInset, viewHeight - arcInset);
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setGoValue((Float) animation.getAnimatedValue());
            invalidate();
        }
    }

    private class ComeAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setComeValue((Float) animation.getAnimatedValue());
            invalidate();
        }
    }

    public void startAnimation() {
        if (goAnimator != null) {
            // The go values rise to maxValue and fall back to 0 within the same second that the
            // come animation runs, so the arcs lengthen and shorten while they turn.
            goAnimator.setFloatValues(0, maxValue, 0);
            goAnimator.setDuration(1000);
            goAnimator.start();
        }
        if (comeAnimator != null) {
            comeAnimator.setFloatValues(0, maxValue);
            comeAnimator.setDuration(1000);
            comeAnimator.start();
        }
    }
}
