/*
 * Paints a separator line across the top edge of a horizontal LinearLayout, after its children are
 * drawn; setDrawTopLine switches the line off or on and repaints.
 */
package com.ixlaren.memobile.view.sidelinelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;

/**
 * A horizontal row (a tab bar) with a thin line along its top edge.
 */
public class SideLineLinearLayout extends LinearLayout {

    private final Paint mLinePaint = new Paint();
    private boolean mDrawTopLine = true;

    public SideLineLinearLayout(Context context) {
        this(context, null);
    }

    public SideLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLinePaint.setColor(getResources().getColor(R.color.common_line));
        // Width is half a pixel per density unit, but never under 1 px: density 3 gives 1.5 px,
        // density 1.5 gives 1 px.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density / 2));
    }

    public void setDrawTopLine(boolean draw) {
        mDrawTopLine = draw;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the line lies over them.
        super.dispatchDraw(canvas);
        if (mDrawTopLine) {
            canvas.drawLine(0, 0, getWidth(), 0, mLinePaint);
        }
    }
}
