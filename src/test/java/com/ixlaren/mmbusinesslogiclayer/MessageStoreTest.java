/*
 * Checks how messages pushed by a second user are stored on the client. A ClientHarness.Peer logs
 * in as lisi over the raw socket and sends to the logged-in user. The test then polls the
 * MessageDao until a newest row for the lisi chat appears that differs from the one seen before
 * sending. One test reads a text message back by id; the other asks FileManager to download an
 * attachment the server lacks and checks that the row is not marked downloaded.
 */
package com.ixlaren.mmbusinesslogiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TextParser;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    /** lisi sends me a message of this type and body; it comes back as the app stored it. */
    private static Message lisiSends(StubServer server, User me, MsgType type, JsonObject body) throws Exception {
        MessageDao messageDao = MMClient.get().getJimInstance(MessageDao.class);
        // the database outlives a restart: wait for a message other than the newest one before
        Message newest = newest(messageDao);
        // try-with-resources closes the peer's socket once the send is acknowledged, before the
        // wait begins.
        try (ClientHarness.Peer lisi = new ClientHarness.Peer(server, "lisi", "123456")) {
            JsonObject data = new JsonObject();
            data.addProperty("type", "user");
            data.addProperty("targetId", me.getUserId());
            data.addProperty("msgType", type.getKeyCode());
            data.add("message", body);
            // request returns only after the response for this request id with code 0000, and
            // throws otherwise, so a refused send fails the test here.
            lisi.request("message", data);
        }
        return ClientHarness.await(() -> {
            Message message = newest(messageDao);
            // Returning null keeps await polling, either because nothing is stored yet or because
            // the top row still has the id seen before sending. Once a row with a different id
            // heads the list, that row is returned.
            return message == null || newest != null && newest.getId().equals(message.getId()) ? null : message;
        });
    }

    private static Message newest(MessageDao messageDao) {
        // Reads up to 10 rows of the lisi chat with no starting point. The first element is
        // treated as the newest.
        List<Message> list = messageDao.listWithLimit("lisi", null, 10, true);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Test
    public void aReceivedMessageIsStoredAndReadBackThroughItsDao() throws Exception {
        StubServer server = ClientHarness.server();
        ClientHarness.restart();
        User me = ClientHarness.login("zhangsan", "123456");

        JsonObject body = new JsonObject();
        body.addProperty(TextParser.TXT, "你好");
        Message stored = lisiSends(server, me, MsgType.TXT, body);
        MessageDao messageDao = MMClient.get().getJimInstance(MessageDao.class);
        assertEquals("lisi", stored.getSourceId());
        assertEquals(me.getUserId(), stored.getTargetId());
        assertEquals("你好", stored.getMessage().get(TextParser.TXT));
        // the same row comes back by its id
        assertEquals(stored.getId(), messageDao.get("lisi", stored.getId()).getId());
    }

    @Test
    public void aFileWhoseDownloadFailsIsNotMarkedDownloaded() throws Exception {
        StubServer server = ClientHarness.server();
        ClientHarness.restart();
        User me = ClientHarness.login("zhangsan", "123456");

        // a file the server no longer has
        JsonObject body = new JsonObject();
        body.addProperty("attachId", "gone-1");
        body.addProperty("attachExt", "txt");
        body.addProperty("title", "minutes.txt");
        body.addProperty("length", 22);
        Message stored = lisiSends(server, me, MsgType.FILE, body);
        MessageDao messageDao = MMClient.get().getJimInstance(MessageDao.class);
        // The download params are the stored body plus mesSvrId set to the row's id. This ties the
        // download to the row whose status is checked at the end.
        SimpleMap params = new SimpleMap(stored.getMessage());
        params.put("mesSvrId", stored.getId());
        PlainActionFuture<File> download = PlainActionFuture.newFuture();
        // The listener forwards results to a PlainActionFuture so the harness can wait on it.
        // Progress is ignored.
        FileManager.get().loadChatFile("lisi", "李四", params, null, new ProgressListener<File>() {
            @Override
            public void onProgress(long bytesCompleted, long contentLength) {
            }

            @Override
            public void onResponse(File file) {
                download.onResponse(file);
            }

            @Override
            public void onFailure(Throwable e) {
                download.onFailure(e);
            }
        });
        // The probe returns the future itself once it is done, because await treats null as not
        // yet. A failed future also counts as done.
        ClientHarness.await(() -> download.isDone() ? download : null);
        // The failure is expected, so it is read through getRootFailure rather than by waiting for
        // a file.
        assertNotNull(download.getRootFailure());
        // Only the DownloadSuccess code fails this check; any other status, including the initial
        // one, passes.
        assertNotEquals(AttachmentStatus.DownloadSuccess.code(), messageDao.get("lisi", stored.getId()).getAttachmentStatus());
    }
}
