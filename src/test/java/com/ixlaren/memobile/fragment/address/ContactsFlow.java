package com.ixlaren.memobile.fragment.address;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * What the address-book tests do as a user does: the contacts tab, screens the app opens through
 * its fragment assistant, rows found and tapped by their text; plus other users' devices on the
 * stand-in server.
 */
public final class ContactsFlow {

    private ContactsFlow() {
    }

    /** Switches the home screen to its contacts tab (the second one) and gives its root view. */
    public static View contactsTab(Activity home) {
        ViewGroup bar = home.findViewById(R.id.tb_home);
        bar.getChildAt(1).performClick();
        StartFlow.run(200);
        return home.getWindow().getDecorView();
    }

    /**
     * The organization admin's panel: the contacts tab's 组织架构 entry, then the 管理 button of the
     * company row (shown when the server gives the company a mod of add, edit and delete).
     */
    public static Activity orgAdminPanel(Activity home) {
        contactsTab(home);
        StartFlow.clearStarted();
        tap(home, "组织架构");
        Activity book = StartFlow.followOnTop(FragmentAssistantActivity.class);
        tap(book, book.getString(R.string.manger));
        awaitText(book, book.getString(R.string.corprotion_setting));
        return book;
    }

    /** Opens a screen of this part the way its callers do, through the fragment assistant. */
    public static Activity openFragment(Activity from, Fragment fragment, Bundle bundle) {
        StartFlow.clearStarted();
        FragmentAssistant.get().builder().addBackStack(true).toFragment(fragment)
                .bundle(bundle == null ? new Bundle() : bundle).start(from);
        return StartFlow.followOnTop(FragmentAssistantActivity.class);
    }

    /** Waits until a shown text of the screen contains the part. */
    public static void awaitText(Activity a, String part) {
        StartFlow.runUntil(() -> StartFlow.anyContains(StartFlow.texts(a), part), StartFlow.WAIT);
    }

    /** The shown TextView whose text equals the given one, or null. */
    public static TextView textView(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = textView(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (a row, a button, a crumb) as a finger does: the nearest clickable view takes it. */
    public static void tap(Activity a, String text) {
        TextView[] label = new TextView[1];
        StartFlow.runUntil(() -> (label[0] = textView(a.getWindow().getDecorView(), text)) != null, StartFlow.WAIT);
        View clickable = label[0];
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Another user's device: logs in on the message node and sends one request; gives the reply
     * line (it holds "0000" when the server accepted it).
     */
    public static String im(String loginId, String type, String dataJson) {
        try (Socket s = new Socket("127.0.0.1", 18000)) {
            s.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out.print("{\"id\":\"c1\",\"action\":\"request\",\"type\":\"login\",\"data\":{\"loginId\":\""
                    + loginId + "\",\"password\":\"123456\",\"deviceType\":\"pc\"}}\r\n");
            out.flush();
            reply(in, "c1");
            out.print("{\"id\":\"c2\",\"action\":\"request\",\"type\":\"" + type + "\",\"data\":" + dataJson + "}\r\n");
            out.flush();
            return reply(in, "c2");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String reply(BufferedReader in, String id) throws java.io.IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.contains("\"" + id + "\"")) {
                return line;
            }
        }
        throw new AssertionError("no reply to " + id);
    }

    /** The two users become friends on the server: a asks, b accepts. */
    public static void befriend(String a, String b) {
        assertOk(im(a, "addFriend", "{\"userId\":\"" + b + "\",\"message\":\"hi\"}"));
        assertOk(im(b, "acceptFriend", "{\"userId\":\"" + a + "\"}"));
    }

    public static boolean friendsOnServer(String a, String b) {
        return im(a, "listFriend", "{}").contains("\"" + b + "\"");
    }

    public static void assertOk(String reply) {
        if (!reply.contains("\"0000\"")) {
            throw new AssertionError(reply);
        }
    }
}
