/*
 * Exercises the client's file transfers against the local server that ClientHarness starts. A chat
 * file is uploaded through TaskController and fetched back by the file id the upload returns. A
 * URL download named from its response header is then found again by a cache-only disk lookup. A
 * CacheStub request whose listeners were removed before its response arrived is shown to be no
 * longer enqueued. Callback results are bridged into PlainActionFuture objects and read on the
 * test thread with ClientHarness.await.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.ClientHarness;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.service.download.CacheStub;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;
import com.ixlaren.resource.service.ResourceService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void aChatFileIsUploadedToTheImServerAndDownloadedBackByItsId() throws Exception {
        // Server, then a fresh client, then a login, in this order, before any transfer in this
        // class.
        ClientHarness.server();
        ClientHarness.restart();
        ClientHarness.login("zhangsan", "123456");
        // The file is written to the Robolectric app's cache dir as UTF-8, and the final check
        // decodes the downloaded copy with the same charset.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("周报".getBytes("UTF-8"));
        }

        // Built from the file path and the FILE message type key code. The initializeObj calls set
        // up the ImUpload object (target and offline biz type), and the initializeContext calls
        // set up the upload context (IM_FILE upload type and session id).
        UploadCategory<ImUpload> category = new ImUploadContext(file.getPath(), MsgType.FILE.getKeyCode())
                .initializeObj(it -> it.setTargetId("lisi"))
                .initializeObj(it -> it.setType(IFileLoader.UploadBiz.Offline.biz()))
                .initializeContext(it -> it.ulType(UlType.IM_FILE))
                .initializeContext(it -> it.sessionId("lisi"));
        // Length and md5 are already set on the interact object before any upload starts. The
        // length must match the file's byte count, which is 6 here: two characters of three UTF-8
        // bytes each.
        assertEquals(file.length(), (long) category.getInteractObj().getLength());
        assertNotNull(category.getInteractObj().getMd5());

        // The listener forwards the single outcome, success or failure, into this future so the
        // test thread can block on it.
        final PlainActionFuture<Resource> future = PlainActionFuture.newFuture();
        TaskController.get().upload(new UploadHolder<>(category, "m-upload"), new DefaultDetailProgressListener<Resource>() {
            @Override
            public void onResponse(Resource resource) {
                future.onResponse(resource);
            }

            @Override
            public void onFailure(Throwable e) {
                future.onFailure(e);
            }
        });
        // The returned Resource carries the server-assigned file id that the download below asks
        // for.
        Resource resource = ClientHarness.await(future);
        assertNotNull(resource.getFileId());

        // the same file comes back by its id
        DlSetup dlSetup = new DlSetup.Builder().id(resource.getFileId()).type(DlType.IM_OTHERS)
                .resType(ResourceType.ChatFile).fileName("back.txt").build();
        // Same bridging as for the upload: the download's outcome lands in its own future.
        final PlainActionFuture<Resource> download = PlainActionFuture.newFuture();
        TaskController.get().download(new DlHolder(dlSetup, "m-download"), new DefaultDetailProgressListener<Resource>() {
            @Override
            public void onResponse(Resource resource) {
                download.onResponse(resource);
            }

            @Override
            public void onFailure(Throwable e) {
                download.onFailure(e);
            }
        });
        File back = ClientHarness.await(download).getFile();
        // Decoding the downloaded bytes as UTF-8 must give back exactly the text written before
        // the upload.
        assertEquals("周报", new String(java.nio.file.Files.readAllBytes(back.toPath()), "UTF-8"));
    }

    @Test
    public void aUrlNamedByItsHeaderUnderAnOverrideKeywordIsFoundOnDiskAgain() throws Exception {
        // The server is kept here to build the URL from its host and HTTP port.
        StubServer server = ClientHarness.server();
        ClientHarness.restart();
        ClientHarness.login("zhangsan", "123456");
        // PARSE_HTTP_HEADER takes the saved name from the response header, and
        // overrideCacheKeyword gives the cache a fixed keyword. The later disk lookup uses the
        // same DlSetup.
        DlSetup dlSetup = new DlSetup.Builder().url("http://" + server.host() + ":" + server.httpPort() + "/client/logo.png")
                .type(DlType.URL).nameRule(DlNameRule.PARSE_HTTP_HEADER).overrideCacheKeyword("logo")
                .resType(ResourceType.AppImg).build();
        // ResourceService is fetched from the client instance, and getFileByDlSetup takes the
        // future directly as its listener.
        ResourceService resources = MMClient.get().getJimInstance(ResourceService.class);
        PlainActionFuture<Resource> download = PlainActionFuture.newFuture();
        resources.getFileByDlSetup(dlSetup, download);
        File saved = ClientHarness.await(download).getFile();

        // the cache-only lookup finds the file it just saved
        assertEquals(saved, resources.getResourceCacheStrategy().loadResourceFromDisk(dlSetup, null));
    }

    /**
     * The steps run in the anonymous subclass's instance initializer. start registers request a
     * with a no-op Cancelable, removeRegister drops its listeners, and only then does the response
     * arrive.
     */
    @Test
    public void aDownloadDoneAfterItsListenersLeftIsNoLongerEnqueued() {
        CacheStub<File> stub = new CacheStub<File>() {
            {
                start("a", () -> Cancelable.EMPTY);
                removeRegister("a");
                onResponse("a", new File("a"));
            }
        };
        // A response to a key with no listeners left leaves isRequestEnqueue false for that key.
        assertFalse(stub.isRequestEnqueue("a"));
    }
}
