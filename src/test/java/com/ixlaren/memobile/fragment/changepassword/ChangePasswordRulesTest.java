/*
 * Runs the password-change screen from a fresh start against the stub server and tries three bad
 * new-password pairs in a row. Each pair is typed into the two rows, the top bar's right button is
 * tapped, and the latest toast is compared with the expected message. A final login with the old
 * password shows the server kept it.
 */
package com.ixlaren.memobile.fragment.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.setting.SettingsFlow;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * A new password must be typed twice the same, hold a letter and a digit and be at least six
 * long; otherwise nothing goes to the server and the old password still logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordRulesTest {

    @Test
    public void refusedPasswordsNeverReachTheServer() {
        // Resetting the stub server first means a password changed by an earlier test cannot
        // decide the final login check.
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
        HomeActivity home = SettingsFlow.loginToHome("lisi", "123456");
        FragmentAssistant.get().builder().toFragment(new ChangePasswordFragment()).start(home);
        FragmentAssistantActivity screen = StartFlow.follow(FragmentAssistantActivity.class);

        // Each pair breaks one rule only: this one differs in its last character, the next matches
        // but has no digit, and the third has a letter and a digit but only four characters.
        assertRefused(screen, "abc123", "abc124", R.string.change_pwd_error);
        assertRefused(screen, "abcdef", "abcdef", R.string.pwd_format_is_error);
        assertRefused(screen, "ab12", "ab12", R.string.password_length_is_short);
        // This login passes only if none of the three submissions changed the password on the
        // server.
        assertTrue(StartFlow.imLoginOk("lisi", "123456"));
    }

    private static void assertRefused(FragmentAssistantActivity screen, String pwd, String again, int message) {
        EditText first = StartFlow.firstEditText(SettingsFlow.row(screen, screen.getString(R.string.new_password)));
        EditText second = StartFlow.firstEditText(SettingsFlow.row(screen, screen.getString(R.string.confirm_password)));
        first.setText(pwd);
        second.setText(again);
        NavigationBar bar = screen.findViewById(R.id.mTopBar);
        // The first right-hand button of the top bar is the submit action that runs the checks.
        bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
        // The toast is posted on the main looper, so the clock must run on before it can be read.
        StartFlow.idle(100);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
