package com.ixlaren.memobile.base;

import android.view.animation.Animation;

/**
 * An animation listener whose callbacks do nothing, so users override only the ones they need.
 */
public class BaseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
