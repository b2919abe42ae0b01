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

import com.ixlaren.memobile.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 93: view a document in the AIP viewer and sign it by hand (the vendor viewer is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AipDocumentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File document() throws Exception {
        File pdf = tmp.newFile("contract.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 contract".getBytes("UTF-8"));
        return pdf;
    }

    /** Lets the screen draw once: the viewer is built on the first pre-draw. */
    private static <T extends AipPreviewActivity> T shown(T activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.contentView);
        return activity;
    }

    @Test
    public void viewingStopsAtTheLastPage() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AipPreviewActivity.start(chat, document().getPath());
        Intent next = shadowOf(chat).getNextStartedActivity();
        AipPreviewActivity preview = shown(Robolectric.buildActivity(AipPreviewActivity.class, next).setup().visible().get());

        assertEquals("contract.pdf", ((android.widget.TextView) preview.findViewById(R.id.mTVTitle)).getText().toString());
        assertEquals(1, AIPHelper.getInstance(preview).getPageCount(preview.contentView));
        preview.findViewById(R.id.xiaye).performClick();
        assertEquals("当前已是末页！", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.shangye).performClick();
        assertEquals("当前已是首页！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHandSignatureIsKeptAndTheDocumentSavedOnLeaving() throws Exception {
        File pdf = document();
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
        edit.findViewById(R.id.mBtnSave).performClick();
        edit.onBackPressed();

        assertEquals(AipEditActivity.RESULT_CODE, shadowOf(edit).getResultCode());
        assertEquals(pdf.getPath(), shadowOf(edit).getResultIntent().getStringExtra("filePath"));
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
    }
}
