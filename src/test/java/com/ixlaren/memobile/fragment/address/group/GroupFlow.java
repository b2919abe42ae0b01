package com.ixlaren.memobile.fragment.address.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the group tests do as a user does: open the group list the way the address book's group
 * entry opens it, find rows by their text, press the top bar's buttons; plus another member's
 * phone on the stand-in server to read what the server holds.
 */
public final class GroupFlow {

    private GroupFlow() {
    }

    /** The group list, opened from the home screen as the address book's "群组" entry opens it. */
    public static FragmentAssistantActivity openGroupList(Activity home) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "群组");
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                .toFragment(new GroupListFragment()).start(home);
        return StartFlow.followOnTop(FragmentAssistantActivity.class);
    }

    /**
     * The group's settings screen: the group tapped in the group list opens its chat, whose
     * top-right button starts the settings with the chat's bean.
     */
    public static ChatGroupSettingsActivity groupSettings(Activity home, String groupName) {
        tap(row(openGroupList(home), groupName));
        RecentContactsBean bean = (RecentContactsBean) StartFlow.awaitStarted(ChatActivity.class)
                .getSerializableExtra("recentContactsMap");
        ChatGroupSettingsActivity settings = StartFlow.open(
                new Intent(home, ChatGroupSettingsActivity.class).putExtra("intent_itembean", bean));
        awaitText(settings, "群成员");
        return settings;
    }

    /** Waits until the screen shows a text containing part. */
    public static void awaitText(Activity a, String part) {
        StartFlow.runUntil(() -> StartFlow.anyContains(StartFlow.texts(a), part), StartFlow.WAIT);
    }

    /** The shown list row (a direct child of any RecyclerView on screen) whose texts contain part. */
    public static View row(Activity a, String part) {
        View[] found = new View[1];
        StartFlow.runUntil(() -> (found[0] = rowIn(a.getWindow().getDecorView(), part)) != null, StartFlow.WAIT);
        return found[0];
    }

    private static View rowIn(View v, String part) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof RecyclerView) {
            View row = ChatFlow.rowWith(v, part);
            if (row != null) {
                return row;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowIn(g.getChildAt(i), part);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps a row as a finger does: the first view inside it that listens for clicks. */
    public static void tap(View row) {
        View target = firstClickable(row);
        if (target == null) {
            throw new AssertionError("nothing to tap in the row " + StartFlow.texts(row));
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and holds on a row: the first view inside it that listens for long presses. */
    public static void longTap(View row) {
        View target = firstLongClickable(row);
        if (target == null) {
            throw new AssertionError("nothing to hold in the row " + StartFlow.texts(row));
        }
        target.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View firstLongClickable(View v) {
        if (v.isLongClickable()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = firstLongClickable(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static View firstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = firstClickable(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Taps the entry with this text in the bottom menu dialog shown last (a BottomMenuDialog's items). */
    public static void pickBottomMenu(String title) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View item = d == null || !d.isShowing() ? null
                : com.ixlaren.memobile.fragment.address.ContactsFlow.textView(d.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no entry " + title + " in " + StartFlow.dialogTexts());
        }
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the shown screen's top bar. */
    public static void pressBar(Activity a, NavigationBar.Location location) {
        NavigationBar bar = shownBar(a.getWindow().getDecorView());
        if (bar == null) {
            throw new AssertionError("no top bar on " + a);
        }
        bar.getViewByLocation(location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown top bar (screens under the top one are hidden). */
    private static NavigationBar shownBar(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof NavigationBar) {
            return (NavigationBar) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                NavigationBar bar = shownBar(g.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** The fragment of the given type the FragmentAssistant screen shows, waiting for it. */
    public static <F extends Fragment> F fragment(FragmentAssistantActivity a, Class<F> type) {
        Object[] found = new Object[1];
        StartFlow.runUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        }, StartFlow.WAIT);
        return type.cast(found[0]);
    }

    /**
     * Another member's phone on the stand-in server's message node: logs in, sends requests and
     * reads the answers, to see what the server holds for that user.
     */
    public static final class Phone implements AutoCloseable {
        private final Socket socket;
        private final PrintWriter out;
        private final BufferedReader in;
        private int next = 1;

        public Phone(String loginId, String password) {
            try {
                socket = new Socket("127.0.0.1", 18000);
                socket.setSoTimeout(10000);
                out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                request("login", "{\"loginId\":\"" + loginId + "\",\"password\":\"" + password + "\",\"deviceType\":\"pc\"}");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Sends one request and gives the answer's data (fails on an error code). */
        public JsonObject request(String type, String data) {
            String id = "q" + (next++);
            out.print("{\"id\":\"" + id + "\",\"action\":\"request\",\"type\":\"" + type + "\",\"data\":" + data + "}\r\n");
            out.flush();
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    JsonObject o = new JsonParser().parse(line).getAsJsonObject();
                    if (id.equals(str(o, "id")) && "response".equals(str(o, "action"))) {
                        if (!"0000".equals(str(o, "code"))) {
                            throw new AssertionError(type + " refused: " + line);
                        }
                        JsonElement d = o.get("data");
                        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
                    }
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            throw new AssertionError("no answer to " + type);
        }

        /** Reads what the server sends until a line holds every part given (pushes included). */
        public String awaitLine(String... parts) {
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= line.contains(part);
                    }
                    if (all) {
                        return line;
                    }
                }
            } catch (java.io.IOException e) {
                throw new AssertionError("nothing with " + java.util.Arrays.toString(parts), e);
            }
            throw new AssertionError("nothing with " + java.util.Arrays.toString(parts));
        }

        /** Names of the groups this user is in, as the server lists them. */
        public List<String> groupNames() {
            List<String> names = new ArrayList<>();
            JsonObject d = request("listGroup", "{}");
            JsonArray list = d.has("list") ? d.getAsJsonArray("list") : new JsonArray();
            for (JsonElement e : list) {
                names.add(str(e.getAsJsonObject(), "name"));
            }
            return names;
        }

        /** The group as the server holds it for this user. */
        public JsonObject group(String groupId) {
            return request("queryGroup", "{\"groupId\":\"" + groupId + "\"}");
        }

        @Override
        public void close() {
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
                // already gone
            }
        }

        private static String str(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }
}
