package com.ixlaren.mmbusinesslogiclayer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TextParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    @Test
    public void aReceivedMessageIsStoredAndReadBackThroughItsDao() throws Exception {
        StubServer server = ClientHarness.server();
        ClientHarness.restart();
        User me = ClientHarness.login("zhangsan", "123456");

        try (ClientHarness.Peer lisi = new ClientHarness.Peer(server, "lisi", "123456")) {
            JsonObject body = new JsonObject();
            body.addProperty(TextParser.TXT, "你好");
            JsonObject data = new JsonObject();
            data.addProperty("type", "user");
            data.addProperty("targetId", me.getUserId());
            data.addProperty("msgType", MsgType.TXT.getKeyCode());
            data.add("message", body);
            lisi.request("message", data);
        }

        MessageDao messageDao = MMClient.get().getJimInstance(MessageDao.class);
        Message stored = ClientHarness.await(() -> {
            List<Message> list = messageDao.listWithLimit("lisi", null, 10, true);
            return list == null || list.isEmpty() ? null : list.get(0);
        });
        assertEquals("lisi", stored.getSourceId());
        assertEquals(me.getUserId(), stored.getTargetId());
        assertEquals("你好", stored.getMessage().get(TextParser.TXT));
        // the same row comes back by its id
        assertEquals(stored.getId(), messageDao.get("lisi", stored.getId()).getId());
    }
}
