package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton;

import android.view.MotionEvent;

/**
 * Hears touches on the unread badge of any tab of a tab bar.
 */
public interface OnButtonUnreadNumTouchListener {
    void onTouch(GradientButton gButton, MotionEvent event);

    void onDoubleTouch(GradientButton gButton, MotionEvent event);
}
