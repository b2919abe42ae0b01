/*
 * Maps animation progress to sin(input × 3.14), rising from 0 to about 1 at input 0.5 and falling
 * back near 0 at 1.
 */
package com.ixlaren.memobile.interpolator;

import android.view.animation.LinearInterpolator;

import com.ixlaren.memobile.utils.Maths.MathsUtil;

public class ExpandInterpolator extends LinearInterpolator {
    @Override
    public float getInterpolation(float input) {

        input = (float) MathsUtil.retainDecimal(2,Math.sin(input * 3.14));
        return input;
    }

}
