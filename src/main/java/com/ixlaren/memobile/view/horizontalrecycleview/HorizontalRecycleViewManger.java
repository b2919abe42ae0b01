/*
 * A horizontal LinearLayoutManager that, when the width spec is AT_MOST and there are items,
 * measures items in order from the first until their summed width reaches the allowed width. It
 * then sizes the RecyclerView to that sum plus a right margin, capped at the allowed width. For
 * any other mode, or with no items, the default measuring runs. The listener hears the allowed
 * width on each such pass.
 */
package com.ixlaren.memobile.view.horizontalrecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal layout manager for a strip of items that is only as wide as its items (plus a
 * right margin) up to the room it is given; the room it got is told to the listener.
 */
public class HorizontalRecycleViewManger extends LinearLayoutManager {

    /**
     * Hears the widest the strip may be.
     */
    public interface onSizeChangeListener {
        void change(int atMostwidthSize);
    }

    private onSizeChangeListener mListener;
    private int mMarginRight;

    public HorizontalRecycleViewManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setAtMostWidthSizeListener(onSizeChangeListener listener) {
        mListener = listener;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        if (widthMode != View.MeasureSpec.AT_MOST || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        if (mListener != null) {
            // Called on every AT_MOST pass, even when the width has not changed.
            mListener.change(widthSize);
        }
        int width = 0;
        int height = 0;
        // Children get the parent's height as an upper bound, or no bound when the parent gives
        // none.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightSpec),
                View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED
                        ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);
        // Stops once the sum reaches widthSize, because the result is capped there anyway.
        for (int i = 0; i < state.getItemCount() && width < widthSize; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), childHeightSpec);
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            recycler.recycleView(child);
        }
        // Example: items 100 and 120 px wide with a margin of 16 in 400 px give 236; in 200 px the
        // loop stops after both items and the result is 200.
        width = Math.min(widthSize, width + mMarginRight);
        setMeasuredDimension(width, View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY
                ? View.MeasureSpec.getSize(heightSpec) : height);
    }
}
