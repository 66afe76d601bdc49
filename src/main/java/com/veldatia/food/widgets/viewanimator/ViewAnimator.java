package com.veldatia.food.widgets.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains property animations of views. A step animates the views given to animate (and those
 * added with andAnimate) together, with one duration, interpolator, repeat count and start and
 * stop listeners; thenAnimate begins a next step that starts when this one stops. Each property
 * call animates the current views through the given values. start() plays the chain from its
 * first step and returns that step's animators.
 */
public class ViewAnimator {
    private final List<Animator> animators = new ArrayList<>();
    private View[] views;
    private long duration = 300;
    private Interpolator interpolator;
    private int repeatCount;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private ViewAnimator previous;
    private ViewAnimator next;

    public static ViewAnimator animate(View... views) {
        ViewAnimator animator = new ViewAnimator();
        animator.views = views;
        return animator;
    }

    /**
     * Further property calls animate these views, in the same step.
     */
    public ViewAnimator andAnimate(View... views) {
        this.views = views;
        return this;
    }

    /**
     * Begins the next step, on these views.
     */
    public ViewAnimator thenAnimate(View... views) {
        next = animate(views);
        next.previous = this;
        return next;
    }

    public ViewAnimator translationX(float... values) {
        return property("translationX", values);
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator rotation(float... values) {
        return property("rotation", values);
    }

    public ViewAnimator scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    /**
     * Fades in while growing past and settling back to full size.
     */
    public ViewAnimator bounceIn() {
        alpha(0, 1, 1, 1);
        return scale(0.3f, 1.05f, 0.9f, 1);
    }

    /**
     * Rises from one own height below into place while fading in.
     */
    public ViewAnimator enter() {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0));
        }
        return alpha(0, 1);
    }

    private ViewAnimator property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * -1 repeats for ever.
     */
    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public AnimatorSet start() {
        if (previous != null) {
            return previous.start();
        } else {
            return play();
        }
    }

    private AnimatorSet play() {
        for (Animator animator : animators) {
            ((ValueAnimator) animator).setRepeatCount(repeatCount);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    next.play();
                }
            }
        });
        set.start();
        return set;
    }
}
