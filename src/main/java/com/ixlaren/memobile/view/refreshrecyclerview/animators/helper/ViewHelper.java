package com.ixlaren.memobile.view.refreshrecyclerview.animators.helper;

import android.support.v4.view.ac;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewHelper {

    public static void clear(View v) {
        ac.c(v, 1.0f);
        ac.j(v, 1.0f);
        ac.i(v, 1.0f);
        ac.b(v, 0.0f);
        ac.a(v, 0.0f);
        ac.f(v, 0.0f);
        ac.h(v, 0.0f);
        ac.g(v, 0.0f);
        // The last two values are integer halves of the measured size, so a measured height of 101
        // gives 50.0.
        ac.l(v, (float) (v.getMeasuredHeight() / 2));
        ac.k(v, (float) (v.getMeasuredWidth() / 2));
        ac.A(v).a((Interpolator) null)
            .b(0L);
    }
}
