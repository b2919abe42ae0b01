/*
 * Shrinks the first child of the activity's content frame to the window's visible height when the
 * keyboard hides more than a quarter of the root view, and gives it back its full height
 * otherwise. assistActivity builds an instance that only the global layout listener it registers
 * holds on to. Each layout pass resizes only when the visible height has changed.
 */
package com.ixlaren.memobile.utils.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a web page's input above the soft keyboard in a full-screen activity (where adjustResize
 * does not act): the content view's height follows the window's visible height.
 */
public class WebviewKeyBoardListener {

    private final View mChildOfContent;
    /**
     * Visible height at the last resize; it starts at 0, so the first layout pass with a visible
     * frame always resizes.
     */
    private int mUsableHeightPrevious;
    private final FrameLayout.LayoutParams mLayoutParams;

    public static void assistActivity(Activity activity) {
        if (activity != null) {
            new WebviewKeyBoardListener(activity);
        }
    }

    private WebviewKeyBoardListener(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // An empty content frame leaves nothing to resize, so no listener is registered and
        // mLayoutParams stays null.
        if (mChildOfContent == null) {
            mLayoutParams = null;
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious && mLayoutParams != null) {
            // The root view's height stands for the full height. Example: a root of 1920 and a
            // visible 1000 give a difference of 920, which is over 480, so the child becomes 1000
            // high.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > usableHeightSansKeyboard / 4) {
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
