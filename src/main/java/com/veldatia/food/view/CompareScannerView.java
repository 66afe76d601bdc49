/*
 * Gives the barcode scanner library a framing rectangle for its view finder, while drawing nothing
 * itself. The rectangle spans the full view width and runs from 70dp to 350dp below the top. It is
 * rebuilt whenever the view finder is set up or the view is resized.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.veldatia.food.util.ViewUtils;

import me.dm7.barcodescanner.core.IViewFinder;

public class CompareScannerView extends View implements IViewFinder {


    private Rect framingRect;

    public CompareScannerView(Context context) {
        super(context);
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (framingRect == null) {
            return;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    public synchronized void updateFramingRect() {
        Point viewResolution = new Point(getWidth(), getHeight());
        int offset = ViewUtils.dp2px(getContext(), 70);
        int height = ViewUtils.dp2px(getContext(), 350);
        // Rect takes left, top, right, bottom, so the frame is 280dp tall; at density 2 and a
        // width of 720 it is (0, 140, 720, 700).
        framingRect = new Rect(0, offset, viewResolution.x, height);
    }
}
