/*
 * Puts a view back to its untransformed state: full alpha, unit scale, and no translation or
 * rotation. It also centres the pivot and clears the interpolator and start delay on the view's
 * compat animator, so the next animation starts from defaults.
 */
package com.ixlaren.memobile.view.refreshrecyclerview.animators.helper;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewHelper {

    public static void clear(View v) {
        ViewCompat.setAlpha(v, 1.0f);
        ViewCompat.setScaleY(v, 1.0f);
        ViewCompat.setScaleX(v, 1.0f);
        ViewCompat.setTranslationY(v, 0.0f);
        ViewCompat.setTranslationX(v, 0.0f);
        ViewCompat.setRotation(v, 0.0f);
        ViewCompat.setRotationY(v, 0.0f);
        ViewCompat.setRotationX(v, 0.0f);
        // Integer halves, so a height of 101 gives a pivot of 50.
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        ViewCompat.animate(v).setInterpolator((Interpolator) null)
            .setStartDelay(0L);
    }
}
