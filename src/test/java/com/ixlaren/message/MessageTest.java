/*
 * Drives the messaging SDK against the test server: one user logs in through SdkFixture while a
 * StandInClient socket acts as a second user, or as the same user on another device. Incoming
 * messages are captured by an EventListener for ServerRequestEvent into a blocking queue, polled
 * with a timeout and filtered by a text made unique with nanoTime, so anything left from earlier
 * tests is skipped. Each listener is unregistered in finally because the SDK instance outlives a
 * test. Sync tests call SyncMessageService.dispatchSyncing and wait on a latch released by either
 * terminal callback; the last two tests use no server, only SessionParser and MsgUtils.callbackBiz
 * with a proxy service.
 */
package com.ixlaren.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.ixlaren.ServerRequestEvent;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.context.JimContext;
import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SyncMessageService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.message.util.SessionParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Builds an outgoing text message to a user with a local id from generateLocalId; a successful
     * send replaces that id with a server one, while a refused send keeps it.
     */
    private static Message text(String targetId, String txt) {
        Message message = new Message();
        message.setId(MsgUtils.generateLocalId());
        message.setTargetId(targetId);
        message.setType("user");
        message.setMsgType(MsgType.TXT.getCode());
        Map<String, Object> body = new HashMap<>();
        body.put("txt", txt);
        message.setMessage(body);
        return message;
    }

    /**
     * Takes alternating key and value strings, e.g. obj("a","1","b","2") gives {"a":"1","b":"2"};
     * an odd count fails on kv[i + 1], and since every value is a string, numbers such as msgType
     * are added separately.
     */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * lisi (through the SDK) and zhangsan (a second connection) write to each other; the SDK's
     * history of the chat then holds both texts.
     */
    @Test
    public void textSentByOneUserIsReceivedByTheOther() throws Exception {
        // Starts the server (or reuses it) before logging in, since the socket below needs its
        // host and port.
        StubServer server = SdkFixture.server();
        assertEquals("lisi", SdkFixture.login("lisi", "123456").getUserId());
        MessageService messageService = SdkFixture.service(MessageService.class);
        EventManager eventManager = SdkFixture.service(EventManager.class);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // Keeps only "message" events whose parameter is a Message; the blocking queue lets the
        // test wait for them with a timeout.
        EventListener<ServerRequestEvent> listener = event -> {
            if ("message".equals(event.getAction()) && event.getParam() instanceof Message) {
                received.add((Message) event.getParam());
            }
        };
        eventManager.registerObserver(ServerRequestEvent.class, listener);
        // try-with-resources closes the socket even when an assertion fails.
        try (StandInClient zhangsan = new StandInClient(server.host(), server.tcpPort())) {
            JsonObject login = zhangsan.request("login", obj("loginId", "zhangsan", "password", "123456"));
            // The login response must carry code "0000" before anything is sent as the second
            // user.
            assertEquals("0000", login.get("code").getAsString());

            // nanoTime makes the text unique, so a match below can only be this run's message.
            String out = "hi zhangsan " + System.nanoTime();
            PlainActionFuture<Message> sent = PlainActionFuture.newFuture();
            messageService.send(text("zhangsan", out), sent);
            // await blocks up to 10 seconds for the send's callback.
            Message reply = SdkFixture.await(sent);
            // A reply id that is no longer local means the server assigned one; the status and a
            // positive time confirm delivery was recorded.
            assertFalse(MsgUtils.isLocalId(reply.getId()));
            assertEquals(Message.TransportStatus.SUCCESS.code(), reply.getTransportStatus());
            assertTrue(reply.getTime() > 0);

            // awaitPush drops other lines until a pushed "message" request arrives on the second
            // connection.
            JsonObject push = zhangsan.awaitPush("message");
            assertEquals("lisi", push.get("sourceId").getAsString());
            assertEquals(out, push.getAsJsonObject("message").get("txt").getAsString());

            String back = "hi lisi " + System.nanoTime();
            JsonObject data = obj("targetId", "lisi", "type", "user");
            data.addProperty("msgType", MsgType.TXT.getCode());
            data.add("message", obj("txt", back));
            // Sent as the second user directly over the socket; its response code must be "0000"
            // too.
            assertEquals("0000", zhangsan.request("message", data).get("code").getAsString());

            // Discards other received messages until the one with this text arrives; a 10-second
            // poll returning null ends the loop and fails.
            Message in = received.poll(10, TimeUnit.SECONDS);
            while (in != null && !back.equals(in.getMessage().get("txt"))) {
                in = received.poll(10, TimeUnit.SECONDS);
            }
            if (in == null) {
                fail("the SDK did not fire the received message");
            }
            assertEquals("zhangsan", in.getSourceId());
            assertEquals("message", in.getBiz());
            // Compared with Boolean.FALSE so that a null read flag fails as well as true.
            assertEquals(Boolean.FALSE, in.isRead());
            // For a message from the other party, the chat is that party.
            assertEquals("zhangsan", SessionParser.parse(in).chatId);

            ListMessageRequest history = new ListMessageRequest();
            history.setId("zhangsan");
            history.setType("user");
            history.setLimit("10");
            history.setOrder("desc");
            List<String> texts = new ArrayList<>();
            // Reads the stored history of the chat with the second user, limit 10, in desc order.
            for (Message m : messageService.list(history, true)) {
                texts.add((String) m.getMessage().get("txt"));
            }
            assertTrue(texts.toString(), texts.contains(out) && texts.contains(back));
            // desc history comes back oldest first
            assertTrue(texts.indexOf(out) < texts.indexOf(back));
        } finally {
            // Unregistering keeps this listener from collecting events during later tests.
            eventManager.unregisterObserver(ServerRequestEvent.class, listener);
        }
    }

    /**
     * A message the current user wrote on another device comes in as already read.
     */
    @Test
    public void ownMessageFromAnotherDeviceArrivesRead() throws Exception {
        StubServer server = SdkFixture.server();
        SdkFixture.login("lisi", "123456");
        EventManager eventManager = SdkFixture.service(EventManager.class);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        EventListener<ServerRequestEvent> listener = event -> {
            if ("message".equals(event.getAction()) && event.getParam() instanceof Message) {
                received.add((Message) event.getParam());
            }
        };
        eventManager.registerObserver(ServerRequestEvent.class, listener);
        try (StandInClient pc = new StandInClient(server.host(), server.tcpPort())) {
            // Logs in as the SDK's own user again, with deviceType "pc", so the socket acts as a
            // second device of that user.
            JsonObject login = obj("loginId", "lisi", "password", "123456", "deviceType", "pc");
            assertEquals("0000", pc.request("login", login).get("code").getAsString());
            String txt = "from my pc " + System.nanoTime();
            JsonObject data = obj("targetId", "wangwu", "type", "user");
            data.addProperty("msgType", MsgType.TXT.getCode());
            data.add("message", obj("txt", txt));
            assertEquals("0000", pc.request("message", data).get("code").getAsString());

            // Same filtering as above: only the message with this run's text counts.
            Message in = received.poll(10, TimeUnit.SECONDS);
            while (in != null && !txt.equals(in.getMessage().get("txt"))) {
                in = received.poll(10, TimeUnit.SECONDS);
            }
            if (in == null) {
                fail("the SDK did not fire the message written on the other device");
            }
            assertEquals("lisi", in.getSourceId());
            // A message whose source is the current user arrives already read.
            assertEquals(Boolean.TRUE, in.isRead());
            // Since the source is the current user, the chat is the recipient.
            assertEquals("wangwu", SessionParser.parse(in).chatId);
        } finally {
            eventManager.unregisterObserver(ServerRequestEvent.class, listener);
        }
    }

    /**
     * The offline sync lists the last contacts and pulls each chat's messages, then completes:
     * wangwu writes while lisi is offline, and lisi's sync after the next login brings it.
     */
    @Test
    public void offlineSyncPullsEachChatsMessages() throws Exception {
        StubServer server = SdkFixture.server();
        SdkFixture.login("lisi", "123456");
        // Disconnecting first means the message below is written while this user is offline.
        SdkFixture.service(MessageService.class).disconnect();
        String txt = "for the sync " + System.nanoTime();
        try (StandInClient wangwu = new StandInClient(server.host(), server.tcpPort())) {
            assertEquals("0000", wangwu.request("login", obj("loginId", "wangwu", "password", "123456")).get("code").getAsString());
            JsonObject data = obj("targetId", "lisi", "type", "user");
            data.addProperty("msgType", MsgType.TXT.getCode());
            data.add("message", obj("txt", txt));
            assertEquals("0000", wangwu.request("message", data).get("code").getAsString());
        }
        // login reconnects, since it connects whenever the service is not connected.
        SdkFixture.login("lisi", "123456");

        final Map<String, List<Message>> pulled = new HashMap<>();
        final List<String> steps = new ArrayList<>();
        // One count suffices: either onComplete or onListSessionFailed releases it, so a failed
        // session list can't leave the wait hanging.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SdkFixture.service(SyncMessageService.class).dispatchSyncing(new SyncMessageService.SyncingListener() {
            public void onStart() {
                steps.add("start");
            }

            public void onProgress(int index, int size) {
                // Progress is recorded as "index/size" between start and complete.
                steps.add(index + "/" + size);
            }

            public void onSessionQuery(Session session, List<Message> lst) {
                // Results are keyed by session id; a later result for the same session replaces
                // the earlier list.
                pulled.put(session.getSessionId(), lst);
            }

            public void onSessionQueryFailed(int sessionIndex) {
                steps.add("failed " + sessionIndex);
            }

            public void onComplete() {
                steps.add("complete");
                done.countDown();
            }

            public void onListSessionFailed(Throwable e) {
                steps.add("list failed " + e);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("start", steps.get(0));
        assertEquals(steps.toString(), "complete", steps.get(steps.size() - 1));
        // Both failure callbacks add text containing "failed", so this one check rules out either.
        assertFalse(steps.toString(), steps.toString().contains("failed"));
        // The session of a one-to-one chat is keyed by the other user's id.
        List<Message> chat = pulled.get("wangwu");
        assertTrue(pulled.keySet().toString(), chat != null);
        List<String> texts = new ArrayList<>();
        for (Message m : chat) {
            texts.add((String) m.getMessage().get("txt"));
        }
        assertTrue(texts.toString(), texts.contains(txt));
    }

    /**
     * More than one page (fifty) of messages while offline: the sync goes on from a chat's sync
     * point until its last message, so every one of them is pulled (and stored on the way).
     */
    @Test
    public void offlineSyncPullsMoreThanOnePageOfAChat() throws Exception {
        StubServer server = SdkFixture.server();
        SdkFixture.login("lisi", "123456");
        MessageService messageService = SdkFixture.service(MessageService.class);
        PlainActionFuture<Message> sent = PlainActionFuture.newFuture();
        // Sends one message before disconnecting, so the chat already holds a message when the
        // offline ones arrive.
        messageService.send(text("wangwu", "before going offline"), sent);
        SdkFixture.await(sent);
        messageService.disconnect();
        List<String> ids = new ArrayList<>();
        try (StandInClient wangwu = new StandInClient(server.host(), server.tcpPort())) {
            assertEquals("0000", wangwu.request("login", obj("loginId", "wangwu", "password", "123456")).get("code").getAsString());
            // 60 messages exceed one page of fifty, so the sync must fetch at least twice for the
            // chat; each server id comes from the response's data.id.
            for (int i = 0; i < 60; i++) {
                JsonObject data = obj("targetId", "lisi", "type", "user");
                data.addProperty("msgType", MsgType.TXT.getCode());
                data.add("message", obj("txt", "offline " + i));
                ids.add(wangwu.request("message", data).getAsJsonObject("data").get("id").getAsString());
            }
        }
        SdkFixture.login("lisi", "123456");

        final List<String> pulled = new ArrayList<>();
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        SdkFixture.service(SyncMessageService.class).dispatchSyncing(new SyncMessageService.SyncingListener() {
            public void onStart() {
            }

            public void onProgress(int index, int size) {
            }

            // Called per fetched list, possibly several times for one chat, so ids from every page
            // accumulate.
            public void onSessionQuery(Session session, List<Message> lst) {
                for (Message m : lst) {
                    pulled.add(m.getId());
                }
            }

            public void onSessionQueryFailed(int sessionIndex) {
            }

            public void onComplete() {
                done.countDown();
            }

            public void onListSessionFailed(Throwable e) {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Whatever ids remain after removing the pulled ones were never delivered; duplicates in
        // pulled do not matter.
        List<String> missing = new ArrayList<>(ids);
        missing.removeAll(pulled);
        assertTrue("not pulled: " + missing, missing.isEmpty());
    }

    @Test
    public void refusedMessageFailsWithTheServersCodeAndIsMarkedFailed() {
        SdkFixture.login("lisi", "123456");
        // A target unique to this run, so the server refuses it as unknown.
        Message message = text("nobody-" + System.nanoTime(), "lost");
        PlainActionFuture<Message> future = PlainActionFuture.newFuture();
        SdkFixture.service(MessageService.class).send(message, future);
        try {
            SdkFixture.await(future);
            fail("a message to an unknown user was accepted");
        } catch (RuntimeException e) {
            // serviceCause unwraps the failure to the server's exception, whose code must be
            // "0111".
            assertEquals("0111", SdkFixture.serviceCause(e).getCode());
        }
        // The message object itself is marked failed and keeps its local id, since the server
        // never assigned one.
        assertEquals(Message.TransportStatus.FAILURE.code(), message.getTransportStatus());
        assertTrue(MsgUtils.isLocalId(message.getId()));
    }

    /**
     * The chat of a message: the group for a group message, otherwise the other party.
     */
    @Test
    public void sessionParserPicksTheChatOfAMessage() {
        // Sets the current user's id, which SessionParser uses to tell the user's own messages
        // from others'.
        SdkFixture.jim().getInstance(JimContext.class).setAttribute("user.id", "lisi");
        Message group = new Message();
        group.setType("group");
        group.setSourceId("zhangsan");
        group.setTargetId("g-demo");
        group.setGroupName("Demo Group");
        // A group message's chat is its target group, named by the group name.
        assertEquals("g-demo", SessionParser.parse(group).chatId);
        assertEquals("Demo Group", SessionParser.parse(group).chatName);

        Message mine = new Message();
        mine.setType("user");
        mine.setSourceId("lisi");
        mine.setTargetId("wangwu");
        // Sent by the current user, so the chat is the target.
        assertEquals("wangwu", SessionParser.parse(mine).chatId);

        Message theirs = new Message();
        theirs.setType("user");
        theirs.setSourceId("wangwu");
        theirs.setSourceName("王五");
        theirs.setTargetId("lisi");
        // Received by the current user, so the chat is the source, named by the source name.
        assertEquals("wangwu", SessionParser.parse(theirs).chatId);
        assertEquals("王五", SessionParser.parse(theirs).chatName);
        // A null message gives a null result rather than an exception.
        assertNull(SessionParser.parse(null));
    }

    /**
     * A read-self-destruct notice deletes the message it names and is not stored itself; any
     * other message is left to the caller.
     */
    @Test
    public void callbackBizConsumesOnlyReadSelfDestructNotices() {
        final List<String> deleted = new ArrayList<>();
        // A dynamic proxy implements MessageService, records the id of every one-argument delete
        // call and returns null for every call.
        MessageService messageService = (MessageService) Proxy.newProxyInstance(
                MessageService.class.getClassLoader(), new Class<?>[]{MessageService.class},
                (proxy, method, args) -> {
                    if ("delete".equals(method.getName()) && args.length == 1) {
                        deleted.add((String) args[0]);
                    }
                    return null;
                });
        Message notice = new Message();
        // A READ_SELF_DESTRUCT notice names the message to delete under the body key "id".
        notice.setMsgType(MsgType.READ_SELF_DESTRUCT.getCode());
        Map<String, Object> body = new HashMap<>();
        body.put("id", "m42");
        notice.setMessage(body);
        // true means the notice was consumed, after deleting exactly the named message.
        assertTrue(MsgUtils.callbackBiz(notice, null, messageService));
        assertEquals(java.util.Collections.singletonList("m42"), deleted);

        Message txt = text("wangwu", "keep");
        // A plain text returns false and causes no further delete, leaving the list at one entry.
        assertFalse(MsgUtils.callbackBiz(txt, null, messageService));
        assertEquals(1, deleted.size());
    }
}
