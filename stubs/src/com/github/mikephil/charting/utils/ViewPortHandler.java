// Stand-in for MPAndroidChart 3.0 (served only outside the registries here): a plain bar chart view.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF mContent = new RectF();

    public RectF getContentRect() {
        return mContent;
    }
}
