package com.veldatia.food.widgets.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time guide over an anchor view (the activity's content unless anchor is given): dims the
 * anchor, leaves each highlighted view clear, and shows beside it a guide layout placed by its
 * OnPosCallback. A tap anywhere removes the guide and tells the OnHighLightClickListener.
 */
public class HighLight {

    /**
     * Margins of a guide layout inside the anchor. A non-zero right (bottom) margin places the
     * layout from the anchor's right (bottom) edge, otherwise it is placed from the left (top).
     */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * Told where the highlighted view is, to fill in the guide layout's margins. rightMargin and
     * bottomMargin are the view's distances from the anchor's right and bottom edges; rectF is
     * the view's bounds in the anchor.
     */
    public interface OnPosCallback {
        void onPosition(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnHighLightClickListener {
        void onClick();
    }

    private final Activity activity;
    private View anchor;
    private final List<Guide> guides = new ArrayList<>();
    private OnHighLightClickListener clickListener;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Highlights the view with viewId and shows the layout layoutId, placed by callback.
     */
    public HighLight addHighLight(int viewId, int layoutId, OnPosCallback callback) {
        guides.add(new Guide(viewId, layoutId, callback));
        return this;
    }

    public void setOnHighLightClickListener(OnHighLightClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needs the anchor and the highlighted views laid out; the guide covers the anchor in the
     * root view of the anchor's window.
     */
    public void show() {
        View anchorView = anchor != null ? anchor : activity.findViewById(android.R.id.content);
        final FrameLayout root = (FrameLayout) anchorView.getRootView();
        int[] rootPos = new int[2];
        int[] anchorPos = new int[2];
        int[] viewPos = new int[2];
        root.getLocationInWindow(rootPos);
        anchorView.getLocationInWindow(anchorPos);

        final GuideView guideView = new GuideView(activity);
        for (Guide guide : guides) {
            View view = root.findViewById(guide.viewId);
            view.getLocationInWindow(viewPos);
            float left = viewPos[0] - anchorPos[0];
            float top = viewPos[1] - anchorPos[1];
            RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            guide.callback.onPosition(anchorView.getWidth() - rect.right,
                    anchorView.getHeight() - rect.bottom, rect, marginInfo);
            guideView.holes.add(rect);

            View layout = LayoutInflater.from(activity).inflate(guide.layoutId, guideView, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
            lp.leftMargin = (int) marginInfo.leftMargin;
            lp.topMargin = (int) marginInfo.topMargin;
            lp.rightMargin = (int) marginInfo.rightMargin;
            lp.bottomMargin = (int) marginInfo.bottomMargin;
            lp.gravity = (marginInfo.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (marginInfo.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            guideView.addView(layout, lp);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(anchorView.getWidth(),
                anchorView.getHeight());
        params.leftMargin = anchorPos[0] - rootPos[0];
        params.topMargin = anchorPos[1] - rootPos[1];
        root.addView(guideView, params);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(guideView);
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    private static class Guide {
        final int viewId;
        final int layoutId;
        final OnPosCallback callback;

        Guide(int viewId, int layoutId, OnPosCallback callback) {
            this.viewId = viewId;
            this.layoutId = layoutId;
            this.callback = callback;
        }
    }

    /**
     * Dims its whole area except the highlighted rectangles, under the guide layouts.
     */
    private static class GuideView extends FrameLayout {
        private final List<RectF> holes = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xCC000000);
            for (RectF hole : holes) {
                canvas.drawRect(hole, clearPaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}
