package com.ixlaren.memobile.fragment.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import org.robolectric.util.ReflectionHelpers;

/**
 * The way a user reaches the settings screens: launcher, login, home, the Mine tab and the rows
 * of each settings page (found by their titles).
 */
public final class SettingsFlow {

    private SettingsFlow() {
    }

    /** Launcher to home, logged in with the account (introduction already seen). */
    public static HomeActivity loginToHome(String account, String password) {
        PermanentStatus.get().setShowNavigate(false);
        StartFlow.launch();
        LoginActivity login = StartFlow.follow(LoginActivity.class);
        StartFlow.type(login, R.id.et_login_uername, account);
        StartFlow.type(login, R.id.et_login_password, password);
        StartFlow.click(login, R.id.login);
        return StartFlow.follow(HomeActivity.class);
    }

    /** Home, the Mine tab shown. */
    public static HomeActivity mineTab(String account) {
        return mineTab(loginToHome(account, "123456"));
    }

    /** Taps the tab 我的 in home's bottom bar, as a user does (the bar names its tabs by their titles). */
    public static HomeActivity mineTab(HomeActivity home) {
        settle(50);
        View bar = home.findViewById(R.id.tb_home);
        TextView tab = find(bar, "我的");
        if (tab == null) {
            throw new AssertionError("no tab \"我的\" in " + StartFlow.texts(bar));
        }
        click(tab, "我的");
        settle(100);
        return home;
    }

    /** Mine, then its 设置 row: the settings page. */
    public static FragmentAssistantActivity settings(String account) {
        HomeActivity home = mineTab(account);
        clickRow(home, "设置");
        return StartFlow.follow(FragmentAssistantActivity.class);
    }

    /**
     * Settings, then 账号与安全 as its plain page: the shipped configuration turns the OA account
     * switch on, which takes that row's place, so a server setting turns it off once logged in.
     */
    public static FragmentAssistantActivity accountSafe(String account) {
        FragmentAssistantActivity settings = settings(account);
        StartFlow.config(java.util.Collections.singletonMap("AccountSecurity_OAAccount_Exchange_Enable", "0"));
        return openPage(settings, StartFlow.app().getString(R.string.account_and_safe));
    }

    /** A row of a settings page opening a page of its own (a fragment screen). */
    public static FragmentAssistantActivity openPage(Activity from, String title) {
        clickRow(from, title);
        Intent next = StartFlow.awaitStarted(FragmentAssistantActivity.class);
        if (from instanceof FragmentAssistantActivity && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // Single top: Android hands the intent to the page on top instead of making a new one.
            ReflectionHelpers.callInstanceMethod(Activity.class, from, "onNewIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, next));
            shadowOf(Looper.getMainLooper()).idle();
            return (FragmentAssistantActivity) from;
        }
        return StartFlow.open(next);
    }

    /** The shown TextView whose text is exactly title. */
    public static TextView textView(Activity a, String title) {
        settle(50);
        TextView tv = find(a.getWindow().getDecorView(), title);
        if (tv == null) {
            throw new AssertionError("no \"" + title + "\" on " + a + ": " + StartFlow.texts(a));
        }
        return tv;
    }

    /** Clicks the row showing title (the nearest clickable view around its text). */
    public static void clickRow(Activity a, String title) {
        click(textView(a, title), title);
    }

    private static void click(View v, String title) {
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("row \"" + title + "\" takes no clicks");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings row (a ContentItemView) showing title. */
    public static ContentItemView row(Activity a, String title) {
        View v = textView(a, title);
        while (v != null && !(v instanceof ContentItemView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("\"" + title + "\" is not a settings row");
        }
        return (ContentItemView) v;
    }

    /** Flips the switch of the row showing title, as a tap on it does. */
    public static void toggle(Activity a, String title) {
        IOSSwitchButton button = row(a, title).getSwitchButton();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms: delayed posts and the next frames happen. */
    public static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The fragment of that class the activity shows, or null. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> clz) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (clz.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    private static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
