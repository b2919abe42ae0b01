package com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A vertical LinearLayoutManager whose smooth scrolls run at a set speed, as a factor of the
 * platform's smooth-scroll speed: 1 is the platform's, lower is slower.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    private float mSpeed = 1f;
    /** The platform scroller's time to scroll one inch. */
    private static final float MILLISECONDS_PER_INCH = 25f;

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SmoothScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi / (mSpeed > 0 ? mSpeed : 1f);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
