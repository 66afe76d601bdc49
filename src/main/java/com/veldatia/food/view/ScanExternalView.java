package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

/**
 * The outer ring of the scan animation: a thin circle in the scan dash colour with two white arcs
 * on it, each with a round dot at its start. ScanRotateView spins it.
 */
public class ScanExternalView extends View {
    private RectF rect;
    private Paint circlePaint;
    private Paint arcPaint;
    private Paint capPaint;
    private int strokeUnit;

    /**
     * Degrees clockwise from the positive x axis, as Canvas.drawArc expects.
     */
    private float firstArcStart  = 200;
    private float firstArcSweep  = 60;
    private float secondArcStart = 20;
    private float secondArcSweep = 60;

    public ScanExternalView(Context context) {
        this(context, null);
    }

    public ScanExternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanExternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeUnit = ViewUtils.dp2px(context, 1);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeUnit);
        circlePaint.setColor(context.getResources().getColor(R.color.scan_dash_color));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeUnit * 3);
        arcPaint.setColor(Color.WHITE);

        capPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        capPaint.setStyle(Paint.Style.STROKE);
        capPaint.setStrokeWidth(strokeUnit * 6);
        capPaint.setStrokeCap(Paint.Cap.ROUND);
        capPaint.setColor(Color.WHITE);
    }

    /**
     * Inset by 3 dp so the 6 dp dots stay inside the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = strokeUnit * 3;
        rect = new RectF(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(rect, circlePaint);
        canvas.drawArc(rect, firstArcStart, firstArcSweep, false, arcPaint);
        canvas.drawArc(rect, secondArcStart, secondArcSweep, false, arcPaint);
        canvas.drawArc(rect, firstArcStart, 0.1f, false, capPaint);
        canvas.drawArc(rect, secondArcStart, 0.1f, false, capPaint);
    }
}
