package com.veldatia.food.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.food.util.ViewUtils;

/**
 * A small count badge drawn over a target view: setTargetView puts the target and the badge in a
 * frame that takes the target's place (or uses the target's frame when it already sits in one),
 * and the badge sits in that frame at setBadgeGravity, setBadgeMargin dp from its edges.
 */
public class NewBadgeView extends TextView {

    public NewBadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextSize(11);
        setGravity(Gravity.CENTER);
        int padding = ViewUtils.dp2px(context, 5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(ViewUtils.dp2px(context, 18));
        setMinHeight(ViewUtils.dp2px(context, 18));
    }

    /**
     * The badge shows only while it holds a count (text).
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        super.setText(text, type);
    }

    /**
     * Nothing happens for a null target, e.g. a menu item not yet shown.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(ViewUtils.dp2px(getContext(), left), ViewUtils.dp2px(getContext(), top),
                ViewUtils.dp2px(getContext(), right), ViewUtils.dp2px(getContext(), bottom));
        setLayoutParams(params);
    }

    /**
     * A rounded rectangle of this colour, corners radius dp.
     */
    public void setBadgeBackground(int radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ViewUtils.dp2px(getContext(), radius));
        background.setColor(color);
        setBackgroundDrawable(background);
    }
}
