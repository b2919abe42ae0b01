/*
 * Checks the order of choices in WelcomeModel.routeClz by presetting stored flags and config and
 * overriding loginAutoAble. setUp clears the config, the gesture and the fingerprint flag and sets
 * the guide to be shown, so each test starts like a first run and turns flags on one at a time.
 * The cases show this order: the guide first; then login when the session cannot auto-login or
 * ForceLogin is set; then the gesture check when the stored gesture is both auto and open; then
 * the fingerprint check; then home.
 */
package com.ixlaren.memobile.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.guide.GuideActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The screen after the welcome page (WelcomeModel#routeClz): guide, login, gesture or
 * fingerprint check, or home.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeRouteTest {

    /** The stored session counts as auto-login-able or not, as the test says. */
    private static WelcomeModel model(boolean autoAble) {
        // Only loginAutoAble is replaced; routeClz itself runs as written.
        return new WelcomeModel() {
            @Override
            public boolean loginAutoAble() {
                return autoAble;
            }
        };
    }

    /**
     * Builds a stored gesture with the two flags the routing reads. The tests show that only auto
     * and open together lead to GestureVerifyActivity.
     */
    private static GestureBean gesture(boolean auto, boolean open) {
        GestureBean g = new GestureBean();
        g.setGesture("01258");
        g.setAuto(auto);
        g.setOpenLock(open);
        return g;
    }

    @Before
    public void setUp() {
        StartFlow.config(Collections.emptyMap());
        SettingStatus.get().clearGesture();
        SettingStatus.get().setOpenedFingerPrint(false);
        PermanentStatus.get().setShowNavigate(true);
    }

    @Test
    public void guideOnFirstRunUnlessTheConfigTurnsItOff() {
        // With the guide still to be shown, the guide wins even over a session that could
        // auto-login.
        assertEquals(GuideActivity.class, model(true).routeClz());
        StartFlow.config(Collections.singletonMap("IntroductionViewGroup_Disable", "1"));
        // Once the config disables the guide, routing falls through to login because there is no
        // session. The same call also stores the guide as seen.
        assertEquals(LoginActivity.class, model(false).routeClz());
        // Turned off once, the guide stays seen.
        assertFalse(PermanentStatus.get().getShowNavigate());
    }

    @Test
    public void storedSessionSkipsLoginUnlessForced() {
        // The guide is marked seen, so routing reaches the session check.
        PermanentStatus.get().setShowNavigate(false);
        assertEquals(LoginActivity.class, model(false).routeClz());
        assertEquals(HomeActivity.class, model(true).routeClz());
        StartFlow.config(Collections.singletonMap("ForceLogin", "1"));
        // ForceLogin sends the user to login even when the session could auto-login.
        assertEquals(LoginActivity.class, model(true).routeClz());
    }

    @Test
    public void gestureThenFingerprintChecksComeBeforeHome() {
        PermanentStatus.get().setShowNavigate(false);
        SettingStatus.get().setGesture(gesture(true, true));
        assertEquals(GestureVerifyActivity.class, model(true).routeClz());
        // A gesture that is not auto or not open does not lock: fingerprint or home.
        SettingStatus.get().setGesture(gesture(true, false));
        assertEquals(HomeActivity.class, model(true).routeClz());
        SettingStatus.get().setOpenedFingerPrint(true);
        // Fingerprint is chosen over home once it is on. It is still chosen with auto false, since
        // such a gesture does not lock.
        assertEquals(FingerprintVerifyActivity.class, model(true).routeClz());
        SettingStatus.get().setGesture(gesture(false, true));
        assertEquals(FingerprintVerifyActivity.class, model(true).routeClz());
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
