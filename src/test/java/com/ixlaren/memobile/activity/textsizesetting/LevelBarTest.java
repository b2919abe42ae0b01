/*
 * Drives a LevelBar of six levels, measured and laid out at 600 by 150 px, with taps and a drag,
 * and records every level its listener reports. The bar is fully configured in setUp before
 * measure and layout. Touches go in at y = 100 through dispatchTouchEvent.
 */
package com.ixlaren.memobile.activity.textsizesetting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixlaren.memobile.activity.textsizesetting.view.LevelBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text-size bar: a tap picks the nearest level (ends clamp), a level is reported once, a
 * drag of the knob reports the levels it reaches. Six levels on a 600 px line: 0, 120, ... 600.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LevelBarTest {

    private final List<Integer> levels = new ArrayList<>();
    private LevelBar bar;

    @Before
    public void setUp() {
        bar = new LevelBar(RuntimeEnvironment.getApplication());
        bar.setLevelCount(6);
        bar.setCircleStartLevel(1);
        bar.setCircleRadius(20);
        bar.setLevelHeight(10);
        bar.addLevelTitle("A", 20, 0);
        bar.setOnLevelListener(levels::add);
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 150);
    }

    private void touch(int action, float x) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    @Test
    public void tapPicksTheNearestLevelOnce() {
        // Level i sits at 120·i px. 170 is 50 from 120, so level 1. 130 is level 1 again and is
        // not reported. 190 is 50 from 240 against 70 from 120, so level 2. -5 and 640 lie past
        // the ends and clamp to 0 and 5. Level 1 is reported on the first tap even though it was
        // the start level.
        tap(170);
        tap(130);
        tap(190);
        tap(-5);
        tap(640);
        assertEquals(Arrays.asList(1, 2, 0, 5), levels);
    }

    @Test
    public void dragReportsTheLevelsReachedAndSnaps() {
        // The down lands on the knob at level 1 and reports nothing. 250, 365 and 470 are nearest
        // 240, 360 and 480, so levels 2, 3 and 4; the up reports the level it snaps to.
        touch(MotionEvent.ACTION_DOWN, 120);
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_MOVE, 365);
        touch(MotionEvent.ACTION_UP, 470);
        assertEquals(Arrays.asList(2, 3, 4), levels);
    }
}
