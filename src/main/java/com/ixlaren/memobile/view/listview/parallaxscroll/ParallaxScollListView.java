/*
 * Stretches a header image while the user drags down with the scroll view at its top, and animates
 * the image back to its first measured height on release. onTouchEvent reads that height on the
 * first touch after an image is set. On each move it grows the layout height by half the finger's
 * travel, kept between the original height and the zoom ratio times it, and consumes the move
 * while the image is stretched. UP and CANCEL run springBack. onScrollChanged passes every scroll
 * position on to the optional listener.
 */
package com.ixlaren.memobile.view.listview.parallaxscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A scroll view with a header image that stretches when the content is pulled down past its top
 * (up to the zoom ratio of its own height) and springs back on release; scroll changes go to the
 * listener.
 */
public class ParallaxScollListView extends ScrollView {

    /**
     * Hears the scroll position change.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ImageView mImageView;
    /**
     * -1 means not measured yet. It is read once, on the first touch with an image set, and then
     * kept. A value of 0 keeps stretching off, because of the height > 0 check.
     */
    private int mImageViewHeight = -1;
    private float mZoomRatio = 2f;
    /**
     * -1 means no move has been seen since the last release. ACTION_DOWN is not handled, so the
     * first MOVE sets the baseline and its dy is 0.
     */
    private float mLastY = -1;
    private ScrollViewListener mScrollViewListener;

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    /**
     * How tall the image may stretch, as a multiple of its own height.
     */
    public void setZoomRatio(float zoomRatio) {
        mZoomRatio = zoomRatio;
    }

    public void setParallaxImageView(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mImageView != null) {
            // Measured lazily because the image has no height until it has been laid out.
            if (mImageViewHeight < 0) {
                mImageViewHeight = mImageView.getHeight();
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mLastY < 0) {
                        mLastY = ev.getY();
                    }
                    float dy = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
                    // Acts only with the scroll at its top. It either pulls down further (dy > 0),
                    // or lets an upward move shrink an image that is still stretched.
                    if (getScrollY() == 0 && mImageViewHeight > 0 && (dy > 0 || lp.height > mImageViewHeight)) {
                        // Example: measured height 200, ratio 2, current 210, dy 30 gives min(400,
                        // max(200, 225)) = 225. A negative layout constant such as WRAP_CONTENT is
                        // lifted to 200 by the floor.
                        int height = (int) Math.min(mImageViewHeight * mZoomRatio,
                                Math.max(mImageViewHeight, lp.height + dy / 2));
                        lp.height = height;
                        mImageView.setLayoutParams(lp);
                        // Consuming the move keeps the ScrollView from scrolling while the image
                        // is stretched. Back at the original height, the event falls through to
                        // normal scrolling.
                        if (height > mImageViewHeight) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    springBack();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        final ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        // There is nothing to animate when the image was never measured or is not stretched.
        if (mImageViewHeight <= 0 || lp.height <= mImageViewHeight) {
            return;
        }
        // Animates over 300 ms from the current height down to the measured one. Each frame writes
        // into the same LayoutParams object and reapplies it.
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, mImageViewHeight);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            lp.height = (int) a.getAnimatedValue();
            mImageView.setLayoutParams(lp);
        });
        animator.start();
    }
}
