/*
 * Opens documents in AipPreviewActivity and AipEditActivity from a plain caller activity,
 * following the intent each start method fires, and checks paging, handwriting and saving. A
 * fourth test has a web page's device interface open a signing pad, then finds the pad among the
 * window manager's views. shown dispatches one pre-draw and idles, so contentView is built before
 * a test touches it. Strokes are sent as down, move and up events, and AIPHelper's node list is
 * read to see that a stroke landed.
 */
package com.ixlaren.memobile.aip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.fragment.webview.WebViewBaseFragment;
import com.ixlaren.mmbusinesslogiclayer.PathManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** View a document in the AIP viewer and sign it by hand (the vendor viewer is a stand-in). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AipDocumentTest {

    /**
     * Gives each test a fresh folder, which the rule removes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File document() throws Exception {
        // The file holds only a PDF header and one word, and the paging test expects it to count
        // as one page.
        File pdf = tmp.newFile("contract.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 contract".getBytes("UTF-8"));
        return pdf;
    }

    /** Lets the screen draw once: the viewer is built on the first pre-draw. */
    private static <T extends AipPreviewActivity> T shown(T activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails here, rather than later, when the pre-draw did not build the viewer.
        assertNotNull(activity.contentView);
        return activity;
    }

    @Test
    public void viewingStopsAtTheLastPage() throws Exception {
        // A bare activity is the caller. Under Robolectric startActivity only records the intent,
        // which getNextStartedActivity hands back to build the screen.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AipPreviewActivity.start(chat, document().getPath());
        Intent next = shadowOf(chat).getNextStartedActivity();
        AipPreviewActivity preview = shown(Robolectric.buildActivity(AipPreviewActivity.class, next).setup().visible().get());

        // The title shows the file name without its folder.
        assertEquals("contract.pdf", ((android.widget.TextView) preview.findViewById(R.id.mTVTitle)).getText().toString());
        assertEquals(1, AIPHelper.getInstance(preview).getPageCount(preview.contentView));
        // With one page, both next and previous are refused with a toast. Each toast is read right
        // after its own click, so the two messages cannot be mixed up.
        preview.findViewById(R.id.xiaye).performClick();
        assertEquals("当前已是末页！", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.shangye).performClick();
        assertEquals("当前已是首页！", ShadowToast.getTextOfLatestToast());
    }

    // A sealed document whose name ends in capitals (.AIP) is set up for seals like one in small
    // letters: a finger writes on it.
    @Test
    public void aSealedDocumentNamedInCapitalsTakesHandwriting() throws Exception {
        File aip = tmp.newFile("contract.AIP");
        Files.write(aip.toPath(), "%PDF-1.4 contract".getBytes("UTF-8"));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AipPreviewActivity.start(chat, aip.getPath());
        Intent next = shadowOf(chat).getNextStartedActivity();
        AipPreviewActivity preview = shown(Robolectric.buildActivity(AipPreviewActivity.class, next).setup().visible().get());

        // All three events share the down time t, so they form one gesture; the stroke shows up as
        // a stroke:0 node.
        long t = SystemClock.uptimeMillis();
        preview.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        preview.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        preview.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
        assertTrue(AIPHelper.getInstance(preview).getNodes(preview.contentView).contains("stroke:0"));
    }

    // A web app asks for a handwritten signature (handWriteQianPiDoc): the signing pad floats over
    // the page with 返回, 清除 and 确定 where a finger finds them; a stroke on the pad and 确定
    // save the signature as a picture and close the pad.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aWebAppsSigningPadSavesTheSignature() throws Exception {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        ChatFlow.loginToHome("zhangsan", "123456");
        Intent page = new Intent(StartFlow.app(), WebViewJSActivity.class);
        // The page is loaded from the test resources by its file URL.
        page.putExtra(WebViewBaseFragment.WEB_LOAD_URL, AipDocumentTest.class.getResource("/web/h5-demo.html").toString());
        WebViewJSActivity web = StartFlow.open(page);
        // Takes the object the page sees as _androidDeviceUtils from the WebView shadow and calls
        // it by reflection, as the page's script would.
        Object device = shadowOf((WebView) web.findViewById(R.id.mWebv)).getJavascriptInterface("_androidDeviceUtils");
        // Overlay drawing is allowed before the call because the pad opens in a window of its own.
        ShadowSettings.setCanDrawOverlays(true);
        device.getClass().getMethod("handWriteQianPiDoc", String.class, String.class)
                .invoke(device, "cb_sign", "{\"saveURL\":\"/oa/sign/upload\"}");
        shadowOf(Looper.getMainLooper()).idle();

        AipNewFileView pad = null;
        // The pad is not in the web screen's view tree, so every view held by the window manager
        // is searched; the last AipNewFileView found is kept.
        for (View v : (List<View>) ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")) {
            if (v instanceof AipNewFileView) {
                pad = (AipNewFileView) v;
            }
        }
        assertNotNull("no signing pad", pad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("返回", ((TextView) pad.findViewById(R.id.btnCancel1)).getText().toString());
        assertEquals("清除", ((TextView) pad.findViewById(R.id.btnClean1)).getText().toString());
        assertEquals("确定", ((TextView) pad.findViewById(R.id.btnOK1)).getText().toString());
        StartFlow.onScreen(pad.findViewById(R.id.btnCancel1));
        StartFlow.onScreen(pad.findViewById(R.id.btnClean1));

        // The writing surface is the first child of popLayout. Its position in the window turns
        // local offsets into pad coordinates: a surface at (x, y) gets a stroke from (x+20, y+20)
        // through (x+80, y+60) to (x+120, y+90).
        View writing = ((ViewGroup) pad.findViewById(R.id.popLayout)).getChildAt(0);
        int[] at = new int[2];
        writing.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + 80, at[1] + 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + 120, at[1] + 90, 0));
        StartFlow.tap(pad.findViewById(R.id.btnOK1));

        // The signature is saved as handseal.png in the public folder. A non-empty file shows the
        // stroke was saved, and the failure message carries the path and size.
        File signature = new File(PathManager.get().getPublicDirPath(), "handseal.png");
        assertTrue(signature + " " + signature.length(), signature.length() > 0);
        // The pad counts as closed when it is either detached from its window or no longer
        // visible.
        assertTrue(pad.getWindowToken() == null || pad.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aHandSignatureIsKeptAndTheDocumentSavedOnLeaving() throws Exception {
        File pdf = document();
        // The bytes before editing are kept to show that the file on disk is unchanged after
        // saving and leaving.
        byte[] before = Files.readAllBytes(pdf.toPath());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AipEditActivity.startForResult(caller, pdf.getPath());
        Intent next = shadowOf(caller).getNextStartedActivity();
        AipEditActivity edit = shown(Robolectric.buildActivity(AipEditActivity.class, next).setup().visible().get());

        edit.findViewById(R.id.mBtnEdit).performClick();
        long t = SystemClock.uptimeMillis();
        edit.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        edit.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        edit.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
        assertTrue(AIPHelper.getInstance(edit).getNodes(edit.contentView).contains("stroke:0"));
        // Save, then back: the result must carry RESULT_CODE and the path the screen was started
        // with, while the file's bytes stay as they were.
        edit.findViewById(R.id.mBtnSave).performClick();
        edit.onBackPressed();

        assertEquals(AipEditActivity.RESULT_CODE, shadowOf(edit).getResultCode());
        assertEquals(pdf.getPath(), shadowOf(edit).getResultIntent().getStringExtra("filePath"));
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
    }
}
