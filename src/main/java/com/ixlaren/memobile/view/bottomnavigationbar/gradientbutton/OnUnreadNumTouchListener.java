package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton;

import android.view.MotionEvent;

/**
 * Hears touches on a tab's unread badge: a single touch and a quick second touch.
 */
public interface OnUnreadNumTouchListener {
    void onTouch(GradientButton gButton, MotionEvent event);

    void onDoubleTouch(GradientButton gButton, MotionEvent event);
}
