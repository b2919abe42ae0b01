/*
 * Base activity for the previewers that closes the screen on a rightward swipe starting near the
 * left edge. Each touch is inspected before normal dispatch.
 */
package com.vincent.loadfilelibrary;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the previewers: a swipe from the left edge to the right closes the screen.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24f;
    private static final float DISTANCE_DP = 120f;

    /**
     * Holds the x of a down event that started in the edge zone; -1 means the current gesture does
     * not qualify.
     */
    private float downX = -1;

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both thresholds are in dp scaled by density; at density 3 the edge zone is 72 px
                // and the swipe must cover 360 px.
                downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A qualifying swipe consumes the up event and finishes the screen; otherwise the
                // marker is reset and the event passes on.
                if (downX >= 0 && ev.getX() - downX >= DISTANCE_DP * density) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
