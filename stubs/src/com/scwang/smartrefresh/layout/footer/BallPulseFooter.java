// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.footer.BallPulseFooter): three balls drawn while more is loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0xffeeeeee;
    private int mAnimatingColor = 0xffe75946;
    private boolean mAnimating;
    private boolean mNoMoreData;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallPulseFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public BallPulseFooter setNormalColor(@ColorInt int color) {
        mNormalColor = color;
        invalidate();
        return this;
    }

    public BallPulseFooter setAnimatingColor(@ColorInt int color) {
        mAnimatingColor = color;
        invalidate();
        return this;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNoMoreData) {
            return;
        }
        mPaint.setColor(mAnimating ? mAnimatingColor : mNormalColor);
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            // This stub draws the balls at one fixed size, and only their colour changes. The
            // library's footer scales them in turn while it animates.
            canvas.drawCircle(cx + i * radius * 3, cy, radius, mPaint);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mAnimating = true;
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mAnimating = false;
        invalidate();
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        invalidate();
        return false;
    }
}
