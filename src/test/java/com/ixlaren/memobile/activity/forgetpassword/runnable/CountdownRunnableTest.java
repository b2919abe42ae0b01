/*
 * Tests a countdown that runs on a main-looper handler and drives a text button. With a reset time
 * of 3, posting it disables the button and shows the seconds left in gray. Each second idled
 * lowers the count, and at zero the button is enabled again with the resend text in blue.
 */
package com.ixlaren.memobile.activity.forgetpassword.runnable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The "get code" button waits out its countdown, then asks again with the resend text.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownRunnableTest {

    @Test
    public void countsDownOncePerSecondThenReEnables() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        Handler handler = new Handler(Looper.getMainLooper());
        CountdownRunnable countdown = new CountdownRunnable(button, handler);
        countdown.setResendText("重新获取");
        countdown.setTextColor(Color.GRAY, Color.BLUE);
        countdown.setResetTime(3);
        handler.post(countdown);
        // idle runs only what is due now, so these checks see the state after the first run alone,
        // which shows 2 seconds for a reset time of 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("(2s)后重新获取", button.getText().toString());
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("(1s)后重新获取", button.getText().toString());
        // The second idled second takes the count to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
        assertEquals(Color.BLUE, button.getCurrentTextColor());
        // Started again, it counts the full time again.
        handler.post(countdown);
        // Showing 2 again proves the count was reset rather than left at zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(2s)后重新获取", button.getText().toString());
    }
}
