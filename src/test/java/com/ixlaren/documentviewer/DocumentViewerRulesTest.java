/*
 * Tests which viewer DocumentViewerRepo picks for a file and how missing or unreadable documents
 * fail. MicrosoftDocumentViewerComponent is a singleton: after start the repo finds its viewers,
 * and after stop it finds none. tearDown therefore stops it after every test so the tests stay
 * independent. The last test launches PoiDocumentPreviewActivity on a corrupt file and pumps the
 * main looper until the error view appears.
 */
package com.ixlaren.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.microsoft_documentviewer.MicrosoftDocumentViewerComponent;
import com.ixlaren.microsoft_documentviewer.TypedDocxDocumentViewer;
import com.ixlaren.microsoft_documentviewer.TypedXlsDocumentViewer;
import com.vincent.loadfilelibrary.R;
import com.vincent.loadfilelibrary.engine.poi.activity.PoiDocumentPreviewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The rules the document viewer rests on: which viewer takes a file, and its failures. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerRulesTest {

    /**
     * A fresh folder for each test, removed afterwards, holds the files the tests create.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs after every test, including the one that never starts the component.
        MicrosoftDocumentViewerComponent.INSTANCE.stop(context);
    }

    @Test
    public void viewersAreFoundByExtensionWhileTheComponentRuns() {
        MicrosoftDocumentViewerComponent.INSTANCE.start(context);
        DocumentViewerRepo repo = DocumentViewerRepo.INSTANCE;
        assertTrue(repo.getViewerByFileExtension("xls") instanceof TypedXlsDocumentViewer);
        assertTrue(repo.getViewerByUri(context, Uri.fromFile(new File("/dir/memo.docx"))) instanceof TypedDocxDocumentViewer);
        // the extension is everything after the first dot of the file name
        assertEquals("tar.gz", DVUtilsKt.extensionOfUri(context, Uri.fromFile(new File("/dir/a.tar.gz"))));
        assertNull(repo.getViewerByUri(context, Uri.fromFile(new File("/dir/a.tar.gz"))));
        // Only the extensions the component registers resolve, and pdf isn't one of them.
        assertNull(repo.getViewerByFileExtension("pdf"));

        MicrosoftDocumentViewerComponent.INSTANCE.stop(context);
        assertNull(repo.getViewerByFileExtension("xls"));
    }

    @Test
    public void aMissingDocumentIsReportedAsNotExisting() {
        try {
            // The file is never created, so no stream can be opened.
            DVUtilsKt.uriAsStream(context, Uri.fromFile(new File(tmp.getRoot(), "gone.doc")));
            fail();
        } catch (DocumentNotExistException expected) {
            // The exception message names the missing file.
            assertTrue(expected.getMessage().contains("gone.doc"));
        }
    }

    @Test
    public void aDocumentThatCannotBeParsedShowsTheFailureInsteadOfAPage() throws Exception {
        MicrosoftDocumentViewerComponent.INSTANCE.start(context);
        File broken = tmp.newFile("broken.xls");
        // The name ends in .xls but the bytes aren't a workbook, so the preview can't parse it.
        Files.write(broken.toPath(), "not a workbook".getBytes("UTF-8"));
        PoiDocumentPreviewActivity.Launcher.start(context, Uri.fromFile(broken));
        // Under Robolectric, Launcher.start only records the intent; the activity is built from
        // that intent and taken through its lifecycle.
        PoiDocumentPreviewActivity activity = Robolectric.buildActivity(PoiDocumentPreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView error = activity.findViewById(R.id.dv_error);
        // The outcome arrives asynchronously, so the loop sleeps and drains the main looper up to
        // 200 times (about 4 seconds) until the error shows.
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.dv_preview_failed), error.getText().toString());
        // No page was loaded into the web view.
        assertNull(shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
