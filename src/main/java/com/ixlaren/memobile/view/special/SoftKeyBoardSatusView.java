package com.ixlaren.memobile.view.special;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that watches its own height to tell when the soft keyboard opens or closes (the window
 * resizes): a shrink by more than a quarter of the screen is the keyboard opening, growing back is
 * it closing. Every size change is reported too.
 */
public class SoftKeyBoardSatusView extends LinearLayout {

    /**
     * Hears the keyboard; move is how far the layout's bottom moved, in pixels.
     */
    public interface SoftkeyBoardListener {
        void keyBoardStatus(int w, int h, int oldw, int oldh);

        void keyBoardVisable(int move);

        void keyBoardInvisable(int move);
    }

    private SoftkeyBoardListener mListener;
    private boolean mKeyboardShown;

    public SoftKeyBoardSatusView(Context context) {
        super(context);
    }

    public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null || oldw == 0 || oldh == 0) {
            return;
        }
        mListener.keyBoardStatus(w, h, oldw, oldh);
        if (w != oldw) {
            // A rotation, not the keyboard.
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        int move = oldh - h;
        if (move > threshold && !mKeyboardShown) {
            mKeyboardShown = true;
            mListener.keyBoardVisable(move);
        } else if (-move > threshold && mKeyboardShown) {
            mKeyboardShown = false;
            mListener.keyBoardInvisable(-move);
        }
    }
}
