/*
 * Draws a full ring as two arcs that meet end to end: a thicker white arc and a thinner arc in the
 * dash color, with a round dot where each arc begins. Paints are built once in the constructor,
 * onSizeChanged rebuilds the bounding rectangle from the new size, and onDraw reuses one stroke
 * paint for both arcs by resetting its width and color before each.
 */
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

public class ScanInternalView extends View {
    private int viewWidth;
    private int viewHeight;
    private int baseColor;
    private int dashColor;
    /**
     * One dp in pixels; every stroke width and the inset below are multiples of it.
     */
    private int strokeUnit;
    private RectF rect;
    private Paint strokePaint;
    private Paint capPaint;

    /**
     * Angles are degrees clockwise from three o'clock: the first arc runs 235 to 405 (that is 45)
     * and the second 45 to 235, so together they close the circle.
     */
    private float firstArcStart  = 235;
    private float firstArcSweep  = 170;
    private float secondArcStart = 45;
    private float secondArcSweep = 190;

    private Context context;

    public ScanInternalView(Context context) {
        this(context, null);
    }

    public ScanInternalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanInternalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        dashColor = this.context.getResources().getColor(R.color.scan_dash_color);
        baseColor = Color.WHITE;

        strokeUnit = ViewUtils.dp2px(this.context, 1);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeUnit);
        strokePaint.setColor(baseColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Used only for the dots: six units wide with round caps, so a 0.1 degree arc renders as a
        // round blob about six units across.
        capPaint = new Paint();
        capPaint.setAntiAlias(true);
        capPaint.setStrokeWidth(strokeUnit * 6);
        capPaint.setColor(baseColor);
        capPaint.setStyle(Paint.Style.STROKE);
        capPaint.setStrokeJoin(Paint.Join.ROUND);
        capPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        initRect();
    }

    private void initRect() {
        rect = new RectF();
        // Two units of inset keep the widest arc, which is two units wide and centred on the path,
        // inside the view.
        float bothStroke = strokeUnit * 2;
        rect.set(bothStroke, bothStroke, viewWidth - bothStroke, viewHeight - bothStroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and color are set again on every draw because the second arc leaves the shared
        // paint thin and dash-colored.
        strokePaint.setStrokeWidth(strokeUnit * 2);
        strokePaint.setColor(baseColor);
        canvas.drawArc(rect, firstArcStart, firstArcSweep, false, strokePaint);

        strokePaint.setStrokeWidth(strokeUnit);
        strokePaint.setColor(dashColor);
        canvas.drawArc(rect, secondArcStart, secondArcSweep, false, strokePaint);

        // round dots at the start of both arcs
        canvas.drawArc(rect, firstArcStart, 0.1f, false, capPaint);
        canvas.drawArc(rect, secondArcStart, 0.1f, false, capPaint);
    }
}
