/*
 * Tests the attachment manager in isolation by overriding its service hook with a dynamic proxy. A
 * local lookup returns whatever file the test has set, and a download request only records its
 * listener, so the test decides when and how each download ends. The first test has two targets
 * share one pending download and feeds progress and a result through the recorded listener. It
 * then shows a later request answered from the local file without a new download. The second test
 * shows that a target moved to another attachment is detached from the first download's outcome.
 */
package com.ixlaren.memobile.oa_mail.ui.manager;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.http.Cancelable;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The attachment rules the detail screen rests on: a file already on the device answers at once,
 * two views asking for one attachment share one download, and a view that turns to another
 * attachment stops hearing the first.
 */
public class AttachmentManagerTest {

    /**
     * Listener of every download the manager started, in order; its size is the number of
     * downloads requested.
     */
    private final List<ActionListener<File>> downloads = new ArrayList<>();
    /**
     * File the proxy gives for a local lookup; while null, every attachment counts as absent from
     * the device and must be downloaded.
     */
    private File local;

    private final AttachmentManager manager = new AttachmentManager() {
        @Override
        MailDetailsService service() {
            // Any service method other than the two handled throws, so an unexpected call from the
            // manager fails the test.
            return (MailDetailsService) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{MailDetailsService.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "localMailAttachment":
                                return local;
                            case "downloadMailAttachment":
                                @SuppressWarnings("unchecked")
                                ActionListener<File> listener = (ActionListener<File>) args[3];
                                downloads.add(listener);
                                return Cancelable.EMPTY;
                            default:
                                throw new UnsupportedOperationException(method.getName());
                        }
                    });
        }
    };

    /** Records what one target (a view on screen) is told. */
    private static final class Row implements AttachmentManager.AttachmentCallback<Row> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onProgress(Row listener, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onSuccess(Row listener, File file, boolean byDownload) {
            events.add((byDownload ? "downloaded " : "local ") + file.getName());
        }

        @Override
        public void onFail(Row listener, Throwable error) {
            events.add("failed " + error.getMessage());
        }
    }

    @Test
    public void twoRowsShareOneDownloadAndALocalFileAnswersAtOnce() throws IOException {
        Row first = new Row();
        Row second = new Row();
        manager.obtainAttachment("a@x", "m1", "plan.txt", first, first);
        manager.obtainAttachment("a@x", "m1", "plan.txt", second, second);
        assertEquals(1, downloads.size());
        assertTrue(manager.isDownloading("a@x", "m1", "plan.txt"));

        // The recorded listener is cast to a progress listener because the manager hands the
        // service one that also hears progress.
        ProgressListener<File> download = (ProgressListener<File>) downloads.get(0);
        // 50 of 200 reaches each target as 25, as the expected "progress 25" events show.
        download.onProgress(50, 200);
        File file = File.createTempFile("plan", ".txt");
        download.onResponse(file);
        assertEquals(List.of("progress 25", "downloaded " + file.getName()), first.events);
        assertEquals(List.of("progress 25", "downloaded " + file.getName()), second.events);
        assertFalse(manager.isDownloading("a@x", "m1", "plan.txt"));

        // From here on the proxy reports the downloaded file as present locally.
        local = file;
        Row third = new Row();
        manager.obtainAttachment("a@x", "m1", "plan.txt", third, third);
        assertEquals(List.of("local " + file.getName()), third.events);
        // Still one download: the local file answered the third target without the service being
        // asked again.
        assertEquals(1, downloads.size());
    }

    @Test
    public void aRowShowingAnotherAttachmentNoLongerHearsTheFirst() {
        Row row = new Row();
        manager.obtainAttachment("a@x", "m1", "a.doc", row, row);
        // The recycled row now shows b.doc, which nothing downloads.
        manager.obtainAttachmentProgress("a@x", "m1", "b.doc", row, row);
        ((ProgressListener<File>) downloads.get(0)).onFailure(new IOException("断开"));
        assertTrue(row.events.isEmpty());
    }
}
