package com.ixlaren.memobile.utils.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes over an activity, from the visible height of its
 * window: a drop by more than 200 px is the keyboard opening, a rise by as much is it closing.
 */
public class SoftKeyBoardListener {

    private static final int THRESHOLD_PX = 200;

    /**
     * Hears the keyboard; height is the keyboard's height in pixels.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
                return;
            }
            if (mRootViewVisibleHeight == visibleHeight) {
                return;
            }
            if (mRootViewVisibleHeight - visibleHeight > THRESHOLD_PX) {
                if (mListener != null) {
                    mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                }
                mRootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - mRootViewVisibleHeight > THRESHOLD_PX) {
                if (mListener != null) {
                    mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                }
                mRootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
    }
}
