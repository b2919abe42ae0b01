package com.ixlaren.memobile.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the program the way a user does under Robolectric: the launcher intent, the screens each
 * one starts, the texts they show; plus a plain client of the stand-in server to read its state.
 */
public final class StartFlow {

    public static final long WAIT = 15000;

    private StartFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage and phone permissions the start-up and login ask for. */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper and lets background threads work until cond holds. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
        loopUntil(cond, timeoutMs, false);
    }

    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /**
     * Like idleUntil, but the main looper's clock goes on with the real time meanwhile, so what
     * the app posts with a delay (a search box's pause, a list loaded after its screen) runs as
     * on a phone.
     */
    public static void runUntil(BooleanSupplier cond, long timeoutMs) {
        loopUntil(cond, timeoutMs, true);
    }

    private static void loopUntil(BooleanSupplier cond, long timeoutMs, boolean clockRuns) {
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            if (clockRuns) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(1, now - last)));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            last = now;
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; screens started: " + started);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Like idle, with the main looper's clock going on (see runUntil). */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        runUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    private static final List<String> started = new ArrayList<>();

    /** Waits for the app to start an activity of the given class (earlier other starts are passed over). */
    public static Intent awaitStarted(Class<? extends Activity> clz) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName();
                started.add(name);
                if (clz.getName().equals(name)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, WAIT);
        return found[0];
    }

    /** Like awaitStarted, but gives null instead of failing when nothing comes in time. */
    public static Intent tryAwaitStarted(Class<? extends Activity> clz, long timeoutMs) {
        try {
            long end = System.currentTimeMillis() + timeoutMs;
            Intent[] found = new Intent[1];
            idleUntil(() -> {
                Intent next;
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && clz.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return System.currentTimeMillis() >= end;
            }, timeoutMs + 1000);
            return found[0];
        } catch (AssertionError timeout) {
            return null;
        }
    }

    /** Waits for the next activity start of any class. */
    public static Intent awaitAnyStarted() {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, WAIT);
        return found[0];
    }

    /**
     * The state of a first start, as far as one JVM allows: nobody logged in (the app's own local
     * logout), no gesture lock, the introduction not seen, the configuration as shipped.
     */
    public static void fresh() {
        noPendingEvents();
        closeLeftScreens();
        sameProcess();
        // A new process has a new reminder manager: its notifications make their channels anew.
        ReflectionHelpers.setStaticField(com.ixlaren.memobile.manager.MessageRemindManager.class, "sInstance", null);
        clearChatRecords();
        com.ixlaren.memobile.activity.login.LoginModel model = new com.ixlaren.memobile.activity.login.LoginModel();
        // As the app's logout does first: the dropped connection starts no auto-login.
        com.ixlaren.memobile.event.sync.NodeConnectHelper.get().setReconnectFlag(false);
        model.disconnect();
        model.resetUserCache();
        // A new install has no files: the databases (groups, friends) go too, as the app's reset does.
        com.ixlaren.mmbusinesslogiclayer.PathManager.get().clearUserFiles(null);
        com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus.get().clearGesture();
        PermanentStatus.get().setShowNavigate(true);
        config(java.util.Collections.emptyMap());
        // The app server as shipped: an earlier login in this JVM stored the one its reply named.
        com.ixlaren.mmbusinesslogiclayer.bean.Configuration.AppConnection shipped = ConfigurationManager.get().getAppConnection();
        PermanentStatus.get().updateCaHost(shipped.getCaHost(), shipped.getCaPort());
        shadowOf(Looper.getMainLooper()).idle();
        clearStarted();
    }

    /**
     * A new process has no events waiting for the main thread. Robolectric drops the main
     * looper's messages at the end of a test; when EventBus's main-thread poster had one queued,
     * it stays "active" and holds every later event (a message pushed to the recent list) unsent.
     */
    private static void noPendingEvents() {
        Object poster = ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            Object queue = ReflectionHelpers.getField(poster, "queue");
            ReflectionHelpers.setField(queue, "head", null);
            ReflectionHelpers.setField(queue, "tail", null);
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
    }

    /**
     * A new process has no screens: those an earlier test left open are closed as leaving them
     * does, so none still listens for messages (an open chat marks its messages read).
     */
    public static void closeLeftScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : new ArrayList<>(CONTROLLERS.values())) {
            // A screen of an earlier test may be half gone with that test's windows: each step as far as it goes.
            for (Runnable step : new Runnable[]{c::pause, c::stop, c::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException gone) {
                    // nothing more of that step to undo
                }
            }
        }
        CONTROLLERS.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The database stays with the process, so the last user's conversations and messages go as
     * the app's own "clear chat records" removes them (it fails harmlessly when nobody was in).
     */
    private static void clearChatRecords() {
        boolean[] done = new boolean[1];
        new com.ixlaren.memobile.fragment.common.CommonModel().clearAllChatRecords(
                new com.ixlaren.api.ActionListener<Void>() {
                    @Override
                    public void onResponse(Void v) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0], WAIT);
    }

    /**
     * Robolectric makes a new Application for each test while statics stay; what one process has
     * once is made one again. ActivityManager, made by the first test's CoreApplication, follows
     * this Application (no screens yet); the SDK client's settings, built anew by each
     * CoreApplication.onCreate, are again those the running SDK reads (server settings write them).
     */
    private static void sameProcess() {
        com.ixlaren.memobile.pattern.ActivityManager am = com.ixlaren.memobile.pattern.ActivityManager.init(app());
        if (am.getApplication() != app()) {
            ReflectionHelpers.setField(am, "application", app());
            ReflectionHelpers.setField(am, "activityCount", 0);
            ReflectionHelpers.setField(am, "isAppOnBackground", false);
            ReflectionHelpers.callInstanceMethod(am, "registerActivityLifecycleCallbacks",
                    ReflectionHelpers.ClassParameter.from(Application.class, app()));
        }
        com.ixlaren.mmbusinesslogiclayer.MMClient client = com.ixlaren.mmbusinesslogiclayer.MMClient.get();
        ReflectionHelpers.setField(client, "settings", client.getJimInstance(com.ixlaren.settings.Settings.class));
        // The login records, read once per process from this Application's preferences (none yet).
        com.ixlaren.mmbusinesslogiclayer.LoginRecords records = com.ixlaren.mmbusinesslogiclayer.LoginRecords.get();
        ReflectionHelpers.setField(records, "context", app());
        ((List<?>) ReflectionHelpers.getField(records, "loginRecords")).clear();
    }

    public static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> clz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(clz, intent).setup();
            T activity = controller.get();
            CONTROLLERS.put(activity, controller);
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /** Makes a screen opened here anew, as turning the device does; gives the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        org.robolectric.android.controller.ActivityController<T> c =
                (org.robolectric.android.controller.ActivityController<T>) CONTROLLERS.remove(activity);
        T again = c.recreate().get();
        CONTROLLERS.put(again, c);
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    /** Pauses, stops and destroys a screen opened here, as leaving it with back does. */
    public static void close(Activity activity) {
        org.robolectric.android.controller.ActivityController<?> c = CONTROLLERS.remove(activity);
        if (c != null) {
            c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The home button: every screen still in front pauses and stops, as Android stops them when
     * the user leaves the app; the app is then in the background.
     */
    public static void toBackground() {
        for (org.robolectric.android.controller.ActivityController<?> c : new ArrayList<>(CONTROLLERS.values())) {
            Object lifecycle = ReflectionHelpers.getField(c, "currentState");
            String state = lifecycle.toString();
            if (state.equals("RESUMED")) {
                c.pause();
            }
            if (state.equals("RESUMED") || state.equals("PAUSED") || state.equals("STARTED")) {
                c.stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message notification the app posted for a chat (its tap names the chat), or null. */
    public static android.app.Notification notificationOf(String chatId) {
        android.app.NotificationManager manager = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.contentIntent != null && chatId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"))) {
                return n;
            }
        }
        return null;
    }

    /** The launcher the manifest declares, started as the home screen starts it. */
    public static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (launcher == null) {
            throw new AssertionError("the manifest declares no launcher");
        }
        return open(launcher);
    }

    public static <T extends Activity> T follow(Class<T> clz) {
        return open(awaitStarted(clz));
    }

    /**
     * Like follow, but as Android delivers a SINGLE_TOP start: when the app's top screen is of
     * the class started, it gets the intent (onNewIntent) instead of a new screen being made.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T followOnTop(Class<T> clz) {
        Intent intent = awaitStarted(clz);
        Activity top = com.ixlaren.memobile.pattern.ActivityManager.get().currentActivity();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && clz.isInstance(top)
                && CONTROLLERS.containsKey(top)) {
            CONTROLLERS.get(top).newIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
            return (T) top;
        }
        return open(intent);
    }

    /** Texts of every shown TextView (hints of empty fields as "hint:..."). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The screen shows words: no shown text is a bare "-", the placeholder of a layout. */
    public static void assertNoDash(Activity activity) {
        List<String> shown = texts(activity);
        if (shown.contains("-")) {
            throw new AssertionError("a bare \"-\" among " + shown);
        }
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (v instanceof EditText && tv.getHint() != null) {
                out.add("hint:" + tv.getHint());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Texts of the dialog shown last, or an empty list. */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) {
            return new ArrayList<>();
        }
        return texts(d.getWindow().getDecorView());
    }

    public static boolean anyContains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static <V extends View> V view(Activity a, int id) {
        V v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a);
        }
        return v;
    }

    public static void type(Activity a, int id, String text) {
        EditText et = view(a, id);
        et.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        View v = view(a, id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) {
        tap(view(a, id));
    }

    /**
     * A finger on the middle of a view, as the screen lays it out: the point must lie on the
     * display, and no other view that takes taps may lie over it there; the touch goes in through
     * the window, so the view on top at that point gets it.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        float[] at = onScreen(v);
        View root = v.getRootView();
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        float x = at[0] - origin[0];
        float y = at[1] - origin[1];
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The middle of a view on the display (x, y), when it is shown there and nothing that takes taps covers it. */
    public static float[] onScreen(View v) {
        // A change of what is shown is laid out with the next frame.
        for (int i = 0; i < 10 && v.getRootView().isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(name + " is not shown (" + v.getWidth() + "x" + v.getHeight() + ", visibility "
                    + v.getVisibility() + ", shown " + v.isShown() + ")");
        }
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = loc[0] + v.getWidth() / 2f;
        float y = loc[1] + v.getHeight() / 2f;
        android.util.DisplayMetrics dm = v.getResources().getDisplayMetrics();
        if (x < 0 || y < 0 || x >= dm.widthPixels || y >= dm.heightPixels) {
            throw new AssertionError(name + " lies off the " + dm.widthPixels + "x" + dm.heightPixels + " screen at " + x + "," + y);
        }
        View top = topAt(v.getRootView(), v, x, y);
        if (top != v) {
            throw new AssertionError(name + " is covered at " + x + "," + y + " by " + top);
        }
        return new float[] {x, y};
    }

    /** The view a touch at x, y (on the display) reaches first: the target, or another view that takes taps over it. */
    private static View topAt(View v, View target, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        if (x < loc[0] || y < loc[1] || x >= loc[0] + v.getWidth() || y >= loc[1] + v.getHeight()) {
            return null;
        }
        if (v == target) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = topAt(g.getChildAt(i), target, x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /**
     * Server-side settings for the next screens, through the app's own path: the stored client
     * configuration of the current server, reloaded into ConfigurationManager.
     */
    public static void config(Map<String, String> settings) {
        ConfigurationManager cm = ConfigurationManager.get();
        String serverId = PermanentStatus.get().getConfigServerId(cm.getAppConnection(), cm.getConnectionStrategy());
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"key\":\"").append(e.getKey()).append("\",\"value\":\"").append(e.getValue()).append("\"}");
        }
        json.append(']');
        PermanentStatus.get().setSettingConfig(serverId, json.toString());
        cm.reloadServerConfig(serverId);
    }

    // ---------------------------------------------------------------------------------------
    // A plain client of the stand-in server, to read its state the way another device would.

    /** Logs in on the message node as a PC would (a phone's session stays); returns the reply line. */
    public static String imLogin(String loginId, String password) {
        return imLogin(loginId, password, "pc");
    }

    /** Logs in on the message node as a device of the given type would; returns the reply line. */
    public static String imLogin(String loginId, String password, String deviceType) {
        try (Socket s = new Socket("127.0.0.1", 18000)) {
            s.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            out.print("{\"id\":\"t1\",\"action\":\"request\",\"type\":\"login\",\"data\":{\"loginId\":\""
                    + loginId + "\",\"password\":\"" + password + "\",\"deviceType\":\"" + deviceType + "\"}}\r\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.contains("\"t1\"")) {
                    return line;
                }
            }
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static boolean imLoginOk(String loginId, String password) {
        return imLogin(loginId, password).contains("\"code\":\"0000\"");
    }

    /**
     * Asks the CA server for a sign-in code for this account, as a second phone would; the code
     * issued last is the one the server accepts.
     */
    public static String captchaFor(String signInId, String action) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18090/api/v2/auth/get_captcha").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "signInId=" + URLEncoder.encode(signInId, "UTF-8") + "&mobile=" + URLEncoder.encode(signInId, "UTF-8")
                    + "&action=" + action;
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder sb = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                String l;
                while ((l = in.readLine()) != null) {
                    sb.append(l);
                }
            }
            Matcher m = Pattern.compile("\"captcha\"\\s*:\\s*\"(\\d+)\"").matcher(sb);
            if (!m.find()) {
                throw new AssertionError("no captcha in " + sb);
            }
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first EditText inside a compound input view (or the view itself). */
    public static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEditText(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Presses the confirming button of the dialog shown last (its text 确定/确认/OK, or its last button). */
    public static void clickDialogOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || d.getWindow() == null) {
            throw new AssertionError("no dialog");
        }
        List<TextView> candidates = new ArrayList<>();
        collectClickable(d.getWindow().getDecorView(), candidates);
        for (TextView tv : candidates) {
            String t = tv.getText().toString();
            if (t.contains("确定") || t.contains("确认") || t.equalsIgnoreCase("ok") || t.contains("知道")) {
                tv.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        if (candidates.isEmpty()) {
            throw new AssertionError("no button on the dialog");
        }
        candidates.get(candidates.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectClickable(View v, List<TextView> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && v.isClickable()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectClickable(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Another user's phone: logs in on the message node and sends one text message to a user.
     */
    public static void imSend(String loginId, String password, String toUserId, String text) {
        imSend(loginId, password, toUserId, "user", text);
    }

    /** The same, as a chat of that type ("user", "group", "appremind"). */
    public static void imSend(String loginId, String password, String toUserId, String chatType, String text) {
        try (Socket s = new Socket("127.0.0.1", 18000)) {
            s.setSoTimeout(5000);
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out.print("{\"id\":\"t1\",\"action\":\"request\",\"type\":\"login\",\"data\":{\"loginId\":\""
                    + loginId + "\",\"password\":\"" + password + "\",\"deviceType\":\"pc\"}}\r\n");
            out.flush();
            awaitReply(in, "t1");
            out.print("{\"id\":\"t2\",\"action\":\"request\",\"type\":\"message\",\"data\":{\"targetId\":\""
                    + toUserId + "\",\"type\":\"" + chatType + "\",\"msgType\":2,\"callback\":null,\"message\":{\"txt\":\""
                    + text + "\"}}}\r\n");
            out.flush();
            String reply = awaitReply(in, "t2");
            if (!reply.contains("\"0000\"")) {
                throw new AssertionError("message refused: " + reply);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String awaitReply(BufferedReader in, String id) throws java.io.IOException {
        String line;
        while ((line = in.readLine()) != null) {
            if (line.contains("\"" + id + "\"") && line.contains("response")) {
                return line;
            }
        }
        throw new AssertionError("no reply " + id);
    }
}
