/*
 * Drives the gesture-edit screen with simulated drawings and checks the tip it shows and what
 * SettingStatus stores. setUp resets the stub server, grants permissions, starts fresh, logs in to
 * home and clears the stored gesture, so each test begins with none. open builds the screen from
 * an intent, and tip reads its tip text. GesturePad.draw feeds the touches and idles the main
 * looper, so the screen has reacted before each assertion.
 */
package com.ixlaren.memobile.activity.gestureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.gesturesetting.GestureSettingActivity;
import com.ixlaren.memobile.fragment.setting.SettingsFlow;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The rules of drawing a gesture: at least four points, the second drawing must repeat the
 * first, a reset keeps the lock mode and answers the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureEditRulesTest {

    @Before
    public void setUp() {
        // The gesture is kept per user: someone is logged in.
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
        SettingsFlow.loginToHome("zhangsan", "123456");
        // Cleared after login, so getGesture() returns null at the start of each test, as the
        // first assertions expect.
        SettingStatus.get().clearGesture();
    }

    /**
     * The "replace" extra is put only when replace is true. Without it the screen sets a first
     * gesture; the reset test passes true while an old gesture is stored.
     */
    private static GestureEditActivity open(boolean replace) {
        Intent intent = new Intent(StartFlow.app(), GestureEditActivity.class);
        if (replace) {
            intent.putExtra("replace", 1);
        }
        return StartFlow.open(intent);
    }

    /**
     * Returns the tip as a plain String so it can be compared with the formatted resource strings.
     */
    private static String tip(GestureEditActivity a) {
        return ((TextView) a.findViewById(R.id.text_tip)).getText().toString();
    }

    @Test
    public void shortOrDifferentDrawingsAreNotSaved() {
        GestureEditActivity edit = open(false);
        // Three points is below MIN_POINT_COUNT, which is also the format argument of the expected
        // tip, and nothing is stored.
        GesturePad.draw(edit, 1, 2, 3);
        assertEquals(edit.getString(R.string.gesture_too_short, GestureEditActivity.MIN_POINT_COUNT), tip(edit));
        assertNull(SettingStatus.get().getGesture());

        // A long enough first drawing only asks for a second one; nothing is stored yet.
        GesturePad.draw(edit, 1, 4, 7, 8);
        assertEquals(edit.getString(R.string.gesture_draw_again), tip(edit));
        // Only the last point differs (9 instead of 8), so the confirmation fails and the screen
        // stays open.
        GesturePad.draw(edit, 1, 4, 7, 9);
        assertEquals(edit.getString(R.string.gesture_not_same), tip(edit));
        assertNull(SettingStatus.get().getGesture());
        assertFalse(edit.isFinishing());

        // After a mismatch the next drawing is a new first one, not a confirmation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // This drawing is taken as a new first one, so still nothing is stored.
        GesturePad.draw(edit, 1, 4, 7, 8);
        assertNull(SettingStatus.get().getGesture());
        GesturePad.draw(edit, 1, 4, 7, 8);
        // The stored code is the point numbers joined: 1, 4, 7, 8 gives "1478". Saving also
        // finishes the screen.
        assertEquals("1478", SettingStatus.get().getGesture().getGesture());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void resetKeepsTheLockModeAndAnswersTheSettings() {
        // The old gesture has auto and open-lock both false. After the reset auto is still false
        // and open-lock is true, as the assertions below show.
        GestureBean old = new GestureBean();
        old.setGesture("1235");
        old.setAuto(false);
        old.setOpenLock(false);
        SettingStatus.get().setGesture(old);

        GestureEditActivity edit = open(true);
        GesturePad.draw(edit, 9, 8, 7, 4);
        GesturePad.draw(edit, 9, 8, 7, 4);
        GestureBean saved = SettingStatus.get().getGesture();
        assertEquals("9874", saved.getGesture());
        assertFalse(saved.isAuto());
        assertTrue(saved.isOpenLock());
        // The reset answers with GestureSettingActivity's RESPONE_CODE as it finishes.
        assertEquals(GestureSettingActivity.RESPONE_CODE, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }
}
