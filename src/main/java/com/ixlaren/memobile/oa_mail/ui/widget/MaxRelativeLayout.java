/*
 * A layout that caps its measured width and height. onMeasure rewrites each incoming spec with
 * correctMeasureSpec before handing it to the parent class, so the parent class measures against
 * the capped specs. The caps come only from the two setters. Zero or a negative value means no
 * cap, and a new cap takes effect at the next measure pass.
 */
package com.ixlaren.memobile.oa_mail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MaxRelativeLayout extends SuperRelativeLayout {
    private int mMaxWidth;
    private int mMaxHeight;

    public MaxRelativeLayout(Context context) {
        super(context);
    }

    public MaxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int useWidthMeasureSpec = widthMeasureSpec;
        if (mMaxWidth > 0) {
            useWidthMeasureSpec = correctMeasureSpec(widthMeasureSpec, mMaxWidth);
        }

        int useHeightMeasureSpec = heightMeasureSpec;
        if (mMaxHeight > 0) {
            useHeightMeasureSpec = correctMeasureSpec(heightMeasureSpec, mMaxHeight);
        }

        super.onMeasure(useWidthMeasureSpec, useHeightMeasureSpec);
    }

    /**
     * 设置最大的宽度
     */
    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    /**
     * 设置最大的高度
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    /**
     * 纠正MeasureSpec
     */
    private static int correctMeasureSpec(int measureSpec, int correctSize) {
        // Example with a cap of 300: EXACTLY 500 becomes EXACTLY 300, AT_MOST 200 stays as it is,
        // and UNSPECIFIED becomes AT_MOST 300, so an unbounded size turns into a bounded one.
        int size = View.MeasureSpec.getSize(measureSpec);
        int mode = View.MeasureSpec.getMode(measureSpec);

        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                if (size > correctSize) {
                    measureSpec = View.MeasureSpec.makeMeasureSpec(correctSize, View.MeasureSpec.AT_MOST);
                }
                break;
            case View.MeasureSpec.UNSPECIFIED:
                measureSpec = View.MeasureSpec.makeMeasureSpec(correctSize, View.MeasureSpec.AT_MOST);
                break;
            case View.MeasureSpec.EXACTLY:
                if (size > correctSize) {
                    measureSpec = View.MeasureSpec.makeMeasureSpec(correctSize, View.MeasureSpec.EXACTLY);
                }
                break;
        }

        return measureSpec;
    }
}
