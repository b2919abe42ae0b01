/*
 * Records the top system-window inset passed to fitSystemWindows and, whenever a parent measures
 * this layout with an exact height, grows that height by the inset before normal FrameLayout
 * measuring. Until fitSystemWindows has run, the stored inset is zero and measuring is unchanged.
 */
package com.ixlaren.memobile.view.fixSystemLayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * =============================================================================<br>
 * 修复系统高度的 Layout, 在精确测量的高度上加上系统窗口顶部的插入高度<br>
 * =============================================================================
 */

public class FixSystemFrameLayout extends FrameLayout {

    /**
     * Top inset from the last fitSystemWindows call, in pixels, read by onMeasure.
     */
    private int mFixSystemTop;

    public FixSystemFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FixSystemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSystemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        mFixSystemTop = insets.top;
        return super.fitSystemWindows(insets);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY spec is enlarged; AT_MOST and UNSPECIFIED pass through. For example,
        // EXACTLY 1000 px with an inset of 60 is measured as EXACTLY 1060.
        if(MeasureSpec.EXACTLY == heightMode && 0 != mFixSystemTop) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mFixSystemTop + heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
