package com.veldatia.food.widgets.viewanimator;

/**
 * Listeners of one step of a ViewAnimator chain.
 */
public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
