/*
 * Hosts the three scan rings inflated from a layout and spins them: the outer and inner rings
 * start together on one animator set, and the middle ring gets its own animator one second after
 * that set starts. Both animator handles are kept in fields so that detaching from the window can
 * cancel them.
 */
package com.veldatia.food.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.widgets.viewanimator.AnimationListener;
import com.veldatia.food.widgets.viewanimator.ViewAnimator;

public class ScanRotateView extends RelativeLayout {
    private Context context;
    /**
     * Package-private so the ButterKnife injector in this package can assign them; they are null
     * until inject runs.
     */
    ScanExternalView externalView;
    ScanMiddleView   middleView;
    ScanInternalView internalView;
    private AnimatorSet ringsAnimator;
    private AnimatorSet middleAnimator;

    public ScanRotateView(Context context) {
        this(context, null);
    }

    public ScanRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is attached to this view before inject runs, so the ids it searches for
        // already exist as children.
        LayoutInflater.from(this.context).inflate(R.layout.view_scan_rotate, this);
        ButterKnife.inject(this);
    }

    /**
     * Every animation repeats indefinitely until the view is detached. Calling this more than
     * once starts further animations on the same views.
     */
    public void startScanAnimation() {
        // outer and inner rings spin in opposite directions; the middle ring joins one second later
        ringsAnimator = ViewAnimator.animate(externalView).rotation(360, 0).repeatCount(ValueAnimator.INFINITE).duration(2000L).interpolator(new LinearInterpolator())
                .andAnimate(internalView).rotation(0, 360).repeatCount(ValueAnimator.INFINITE).duration(2000L).interpolator(new LinearInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // Posting on this view runs the delayed start on the UI thread through the
                        // view's own queue.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the view was detached during the one-second wait,
                                // onDetachedFromWindow has already run while middleAnimator was
                                // still null, so starting here would leave an endless animator
                                // that nothing cancels.
                                if (!isAttachedToWindow()) {
                                    return;
                                }
                                middleAnimator = ViewAnimator.animate(middleView).rotation(0,
                                        360).duration(1500L).repeatCount(ValueAnimator.INFINITE).interpolator(new LinearInterpolator()).start();
                            }
                        }, 1000);
                    }
                })
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Either field can be null: startScanAnimation may never have been called, or the detach
        // came before the delayed middle animator started.
        if (ringsAnimator != null) {
            ringsAnimator.cancel();
        }
        if (middleAnimator != null) {
            middleAnimator.cancel();
        }
    }

}
