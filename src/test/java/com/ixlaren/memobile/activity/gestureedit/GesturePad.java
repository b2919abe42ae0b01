package com.ixlaren.memobile.activity.gestureedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.gestureedit.entity.GesturePoint;
import com.ixlaren.memobile.activity.gestureedit.view.GestureContentView;

/**
 * A finger on the gesture pad of a screen: down on the first point, through the others, up on
 * the last.
 */
public final class GesturePad {

    private GesturePad() {
    }

    /** The pad the screen put into its gesture container, laid out 900 px square. */
    public static GestureContentView pad(Activity a) {
        ViewGroup container = a.findViewById(R.id.gesture_container);
        GestureContentView pad = (GestureContentView) container.getChildAt(0);
        int spec = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        pad.measure(spec, spec);
        pad.layout(0, 0, 900, 900);
        return pad;
    }

    /** Draws through the numbered points (1..9, row by row). */
    public static void draw(Activity a, int... nums) {
        draw(pad(a), nums);
    }

    public static void draw(GestureContentView pad, int... nums) {
        View line = pad.getGestureDrawline();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nums.length; i++) {
            GesturePoint p = pad.getPoints().get(nums[i] - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(line, t, action, p.getCenterX(), p.getCenterY());
        }
        GesturePoint last = pad.getPoints().get(nums[nums.length - 1] - 1);
        touch(line, t, MotionEvent.ACTION_UP, last.getCenterX(), last.getCenterY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap (down and up) at x, y of the view. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v, t, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
