/*
 * Walks the app the way a user does, starting with the StubServer: the launcher from the manifest,
 * each guide page, login with typed credentials, then every home tab. Each stop calls screen(),
 * which advances count to number the files, draws the window into a PNG and writes the visible
 * texts. Any dialog still showing gets its own PNG and one line in the text file. log() prints
 * each step and writes it to index.txt. dir must exist before the first log call, and screen()
 * must run in flow order so the numbers match the path taken.
 */
package com.ixlaren.memobile;

import static com.ixlaren.memobile.activity.StartFlow.follow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.guide.GuideActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.activity.login.SyncingDispatcher;
import com.ixlaren.memobile.constant.CodeMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/**
 * The program's start, as the README's start command runs it: the stand-in server on loopback,
 * then the app through its manifest (CoreApplication and the launcher), as a user goes through
 * welcome, introduction, login (zhangsan / 123456) and the home tabs. Each screen reached leaves a
 * picture and its visible text in target/screens/ (NN-name.png, NN-name.txt; index.txt lists them).
 *
 * Run: mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartProgram {

    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void run() throws IOException {
        // log() opens index.txt inside dir, so the folder has to exist before the server line
        // below is written.
        dir.mkdirs();
        StubServer server = StubServer.startDefault();
        log("stand-in server on " + server.host() + " tcp " + server.tcpPort() + " http " + server.httpPort()
                + " ca " + server.caPort());
        StartFlow.grantPermissions();

        Activity welcome = StartFlow.launch();
        screen(welcome, "welcome");

        GuideActivity guide = follow(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // A pager without an adapter counts as zero pages, so the loop is skipped instead of
        // throwing.
        int pageCount = pages.getAdapter() == null ? 0 : pages.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {
            // Passing false jumps straight to the page with no scroll animation, and the short
            // idle lets it lay out before the capture.
            pages.setCurrentItem(i, false);
            StartFlow.idle(50);
            screen(guide, "guide-page-" + (i + 1));
        }
        StartFlow.click(guide, R.id.tv_guide_enter);

        LoginActivity login = follow(LoginActivity.class);
        screen(login, "login");
        StartFlow.type(login, R.id.et_login_uername, "zhangsan");
        StartFlow.type(login, R.id.et_login_password, "123456");
        screen(login, "login-filled");
        StartFlow.click(login, R.id.login);

        HomeActivity home = follow(HomeActivity.class);
        // If syncing is not COMPLETE within 8000 ms, idleUntil throws an AssertionError. Catching
        // it logs the state and still captures the home screen.
        try {
            StartFlow.idleUntil(() -> SyncingDispatcher.get().getSyncState() == CodeMode.SyncState.COMPLETE, 8000);
        } catch (AssertionError notYet) {
            log("messages still syncing: " + SyncingDispatcher.get().getSyncState());
        }
        screen(home, "home");
        ViewGroup bar = home.findViewById(R.id.tb_home);
        // Tab 0 is the one shown on arrival and is already captured as "home". The index starts at
        // 1, and i + 1 names the first captured tab "home-tab-2".
        for (int i = 1; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            StartFlow.idle(300);
            screen(home, "home-tab-" + (i + 1));
        }
        log("done: " + count + " screens in " + dir.getAbsolutePath());
    }

    /** One picture and the visible text of the screen (and of a dialog over it). */
    private void screen(Activity activity, String name) throws IOException {
        // count rises before the name is built, so the first screen is 01. For example, the third
        // call with "login" gives base "03-login".
        count++;
        String base = String.format("%02d-%s", count, name);
        View decor = activity.getWindow().getDecorView();
        writePng(decor, new File(dir, base + ".png"));
        List<String> texts = StartFlow.texts(activity);
        // The latest dialog may be left over from an earlier screen, so it is captured only if it
        // is still showing and has a window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            writePng(dialog.getWindow().getDecorView(), new File(dir, base + "-dialog.png"));
            texts.add("[dialog] " + String.join(" | ", StartFlow.dialogTexts()));
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, base + ".txt")), StandardCharsets.UTF_8)) {
            w.write(activity.getClass().getName() + "\n");
            for (String t : texts) {
                w.write(t + "\n");
            }
        }
        log(base + "  " + activity.getClass().getSimpleName() + "  " + texts);
    }

    private static void writePng(View root, File file) throws IOException {
        int w = root.getWidth();
        int h = root.getHeight();
        // A view not yet laid out reports 0 by 0. It is measured and laid out at the display size
        // instead, for example 720 by 1440 px for w360dp-h720dp at xhdpi.
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = root.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with white first, so areas the views leave transparent come out
        // white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void log(String line) throws IOException {
        System.out.println("[start] " + line);
        // The append flag is false only while count is 0 and the line is not "done". The server
        // line therefore starts a new index.txt on each run, and every later line is appended.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "index.txt"), count > 0 || line.startsWith("done")),
                StandardCharsets.UTF_8)) {
            w.write(line + "\n");
        }
    }
}
