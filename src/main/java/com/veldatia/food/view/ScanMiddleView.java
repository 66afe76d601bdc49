/*
 * Draws a gauge-like ring: a thick dashed arc whose dashes read as tick marks, plus two thin white
 * arcs whose position and length callers set through setComeValue and setGoValue on a 0 to 100
 * scale. The setters only store angles, and onDraw reads them on its next run, after onSizeChanged
 * has sized the rectangle.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.food.R;
import com.veldatia.food.util.ViewUtils;

public class ScanMiddleView extends View {
    private int viewWidth;
    private int viewHeight;
    private int dashColor;
    private int lineColor;
    private int dashStrokeWidth;
    private int lineStrokeWidth;
    private int dashGap;
    private RectF rect;
    private Paint dashPaint;
    private Paint linePaint;

    /**
     * The tick arc spans 55 to 230 degrees; the come arc defaults to 240 to 310 and the go arc to
     * 0 to 50.
     */
    private float dashStartAngle = 55;
    private float dashSweepAngle = 175;
    private float comeStartAngle = 240;
    private float comeSweepAngle = 70;
    private float goStartAngle   = 0;
    private float goSweepAngle   = 50;
    private float maxValue       = 100;

    private Context context;

    /**
     * Moves the start of both white arcs along their ranges; with come 50 the come arc starts at
     * 240 + 35 = 275 and the go arc at 25. Values are not clamped to maxValue.
     */
    public void setComeValue(float come) {
        comeStartAngle = 240 + 70 * come / maxValue;
        goStartAngle = 50 * come / maxValue;
    }

    /**
     * Sets both lengths; go 100 gives 30 and 20 degrees, so any call replaces the default 70 and
     * 50 degree sweeps.
     */
    public void setGoValue(float go) {
        comeSweepAngle = 30 * go / maxValue;
        goSweepAngle = 20 * go / maxValue;
    }

    public ScanMiddleView(Context context) {
        this(context, null);
    }

    public ScanMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        dashColor = this.context.getResources().getColor(R.color.scan_dash_color);
        lineColor = Color.WHITE;

        dashStrokeWidth = ViewUtils.dp2px(this.context, 8);
        lineStrokeWidth = ViewUtils.dp2px(this.context, 1);
        dashGap = ViewUtils.dp2px(this.context, 3);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(dashStrokeWidth);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Each dash is one line width (1 dp) long and 3 dp apart along the arc, while the stroke
        // is 8 dp wide, so the dashes show as short radial ticks.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{lineStrokeWidth, dashGap}, dashGap));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        initRect();
    }

    private void initRect() {
        rect = new RectF();
        // An inset of 1.7 stroke widths (13.6 dp) leaves room for the 8 dp tick stroke, which
        // reaches 4 dp outside the path.
        float bothStroke = dashStrokeWidth * 1.7f;
        rect.set(bothStroke, bothStroke, viewWidth - bothStroke, viewHeight - bothStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(rect, dashStartAngle, dashSweepAngle, false, dashPaint);
        linePaint.setStrokeWidth(lineStrokeWidth);
        canvas.drawArc(rect, comeStartAngle, comeSweepAngle, false, linePaint);
        canvas.drawArc(rect, goStartAngle, goSweepAngle, false, linePaint);
    }
}
