package com.ixlaren;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.context.JimContext;
import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.ImBpUpload;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.ImUploadCheck;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;
import com.ixlaren.resource.model.UploadContext;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.transport.NodeDisconnectedException;
import com.ixlaren.transport.TransportConnectionListener;
import com.ixlaren.transport.TransportService;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The SDK joined through its own entry (Jim.init/start) against the stand-in server on loopback.
 */
public class JimSdkTest {

    private static StubServer server;
    private static IJim jim;
    private static File resourceRoot;

    @BeforeClass
    public static void startJim() throws Exception {
        server = StubServer.startDefault();
        server.reset();
        resourceRoot = Files.createTempDirectory("jim-res").toFile();
        jim = Jim.init(JimSettings.settingsBuilder()
                .put("transport.server.ip", server.host())
                .put("transport.server.http.port", server.httpPort())
                .put("transport.id.prefix", "a")
                .put("resource.dir.root", resourceRoot.getAbsolutePath())
                .build());
        jim.start();
    }

    private static <T> T service(Class<T> type) {
        return jim.getInstance(type);
    }

    /** Connects if needed and logs in; returns the logged-in user. */
    private static User login(String loginId, String password) {
        MessageService messageService = service(MessageService.class);
        if (!messageService.isConnected()) {
            messageService.connect();
        }
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        service(UserService.class).login(loginId, password, future);
        return future.actionGet(15, TimeUnit.SECONDS);
    }

    private static JimServiceException serverError(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof JimServiceException) {
                return (JimServiceException) c;
            }
        }
        return null;
    }

    @Test
    public void connectsExchangesKeyAndLogsIn() {
        User user = login("zhangsan", "123456");
        assertEquals("zhangsan", user.getUserId());
        assertNotNull(user.getTicket());
        JimContext context = service(JimContext.class);
        assertEquals("zhangsan", context.getAttribute("user.id", String.class));
        assertEquals(user.getTicket(), context.getAttribute("user.ticket", String.class));
        // the keep-alive ping is answered on the same connection
        PlainActionFuture<com.ixlaren.transport.TransportResponse.Empty> ping = PlainActionFuture.newFuture();
        service(MessageService.class).ping(ping);
        assertNotNull(ping.actionGet(10, TimeUnit.SECONDS));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerCodeAndMessage() {
        try {
            login("zhangsan", "wrong-password");
            fail("login with a wrong password must fail");
        } catch (Exception e) {
            JimServiceException refused = serverError(e);
            assertNotNull("the server's refusal reaches the listener: " + e, refused);
            assertEquals("9403", refused.getCode());
            assertEquals("密码错误", refused.getMsg());
        }
    }

    @Test
    public void refusedActionReachesListenerAsFailedResponse() throws Exception {
        login("zhangsan", "123456");
        // an action the server refuses: its code and msg arrive on the JimResponse
        PlainActionFuture<JimResponse> future = PlainActionFuture.newFuture();
        JimRequest request = JimRequest.newRequest("queryGroup");
        request.putData("groupId", "no-such-group");
        jim.apiService().execute("JIM", request, future);
        JimResponse response = future.actionGet(10, TimeUnit.SECONDS);
        assertFalse(response.isSuccess());
        assertEquals("0401", response.getCode());
        assertNotNull(response.getMsg());
    }

    @Test
    public void listsTheOrganization() {
        login("zhangsan", "123456");
        PlainActionFuture<List<Organ>> corps = PlainActionFuture.newFuture();
        service(OrganService.class).listCorps(corps);
        List<Organ> list = corps.actionGet(10, TimeUnit.SECONDS);
        assertFalse(list.isEmpty());
        boolean demo = false;
        for (Organ organ : list) {
            demo |= "Demo Corp".equals(organ.getName());
        }
        assertTrue("Demo Corp listed: " + list, demo);
    }

    @Test
    public void messageSentByOneUserIsReceivedByTheOther() throws Exception {
        login("zhangsan", "123456");
        final BlockingQueue<Message> received = new ArrayBlockingQueue<Message>(10);
        EventListener<ServerRequestEvent> observer = new EventListener<ServerRequestEvent>() {
            @Override
            public void onEvent(ServerRequestEvent event) {
                if ("message".equals(event.getAction()) && event.getParam() instanceof Message) {
                    received.offer((Message) event.getParam());
                }
            }
        };
        EventManager eventManager = service(EventManager.class);
        eventManager.registerObserver(ServerRequestEvent.class, observer);
        try (LineClient lisi = new LineClient(server.host(), server.tcpPort())) {
            JsonObject login = lisi.call("login", "{\"loginId\":\"lisi\",\"password\":\"123456\"}");
            assertEquals("0000", login.get("code").getAsString());

            // zhangsan (through the SDK) -> lisi (a second client)
            Message message = new Message();
            message.setTargetId("lisi");
            message.setType("user");
            message.setMsgType(2);
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("txt", "你好 lisi");
            message.setMessage(body);
            PlainActionFuture<Message> sent = PlainActionFuture.newFuture();
            service(MessageService.class).send(message, sent);
            Message ack = sent.actionGet(10, TimeUnit.SECONDS);
            assertNotNull(ack.getId());
            JsonObject push = lisi.awaitPush("message");
            assertEquals("zhangsan", push.getAsJsonObject("data").get("sourceId").getAsString());
            assertEquals("你好 lisi", push.getAsJsonObject("data").getAsJsonObject("message").get("txt").getAsString());

            // lisi -> zhangsan: the SDK receives the push and fires it
            JsonObject reply = lisi.call("message", "{\"targetId\":\"zhangsan\",\"type\":\"user\",\"msgType\":2,\"message\":{\"txt\":\"hi zhangsan\"}}");
            assertEquals("0000", reply.get("code").getAsString());
            Message got = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("pushed message fired", got);
            assertEquals("lisi", got.getSourceId());
            assertEquals("hi zhangsan", got.getMessage().get("txt"));
        } finally {
            eventManager.unregisterObserver(ServerRequestEvent.class, observer);
        }
    }

    @Test
    public void uploadedFileDownloadsByIdWithTheSameMd5() throws Exception {
        User user = login("zhangsan", "123456");
        File file = new File(resourceRoot, "report.txt");
        Files.write(file.toPath(), "quarterly numbers 1,2,3".getBytes(StandardCharsets.UTF_8));
        String md5 = MD5Util.getFileMd5WithNoException(file);
        ResourceService resources = service(ResourceService.class);

        ImUpload imUpload = new ImUpload();
        imUpload.setTicket(user.getTicket());
        imUpload.setMac("test-mac");
        imUpload.setType("offline");
        imUpload.setLength(file.length());
        imUpload.setFileName(file.getName());
        imUpload.setFileType("txt");
        imUpload.setMd5(md5);
        UploadContext context = new UploadContext();
        context.ulType(UlType.IM_OTHERS);
        ImUploadCheck check = resources.checkFileInIm(file.getAbsolutePath(), imUpload, context);
        assertNotNull(check);

        PlainActionFuture<Resource> uploaded = PlainActionFuture.newFuture();
        resources.upload2Im(file.getAbsolutePath(), new ImBpUpload(user.getTicket(), "test-mac", check.getResource().getFileId(), 0L), context, uploaded);
        Resource resource = uploaded.actionGet(15, TimeUnit.SECONDS);
        assertNotNull(resource.getFileId());

        DlSetup setup = new DlSetup.Builder().id(resource.getFileId()).type(DlType.IM_OTHERS)
                .resType(ResourceType.ChatFile).ext("txt").build();
        Resource downloaded = resources.getFileByDlSetup(setup);
        assertNotNull(downloaded.getFile());
        assertEquals(md5, MD5Util.getFileMd5WithNoException(downloaded.getFile()));
    }

    @Test
    public void lostConnectionFailsPendingRequestAndIsReported() throws Exception {
        login("zhangsan", "123456");
        final CountDownLatch disconnected = new CountDownLatch(1);
        TransportService transport = service(TransportService.class);
        TransportConnectionListener listener = new TransportConnectionListener() {
            public void onNodeConnected(DiscoveryNode node) {
            }

            public void onNodeConnecting(DiscoveryNode node) {
            }

            public void onNodeDisconnected(DiscoveryNode node) {
                disconnected.countDown();
            }

            public void onNodeTransportException(DiscoveryNode node, Throwable e) {
            }
        };
        transport.addConnectionListener(listener);
        // a node that answers the key exchange and then drops the connection on the next request
        try (final ServerSocket node = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Thread nodeThread = new Thread(() -> {
                try (Socket s = node.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    JsonObject keyRequest = new JsonParser().parse(in.readLine()).getAsJsonObject();
                    out.write("{\"id\":\"" + keyRequest.get("id").getAsString() + "\",\"action\":\"response\",\"type\":\"encryptKey\",\"code\":\"0000\",\"data\":{}}\r\n");
                    out.flush();
                    in.readLine();
                } catch (Exception ignore) {
                }
            });
            nodeThread.start();
            MessageService messageService = service(MessageService.class);
            assertTrue(messageService.connect(server.host(), node.getLocalPort()));
            PlainActionFuture<Boolean> ready = PlainActionFuture.newFuture();
            messageService.ready(ready);
            try {
                ready.actionGet(10, TimeUnit.SECONDS);
                fail("request on a dropped connection must fail");
            } catch (Exception e) {
                boolean disconnectSeen = false;
                for (Throwable c = e; c != null; c = c.getCause()) {
                    disconnectSeen |= c instanceof NodeDisconnectedException;
                }
                assertTrue("NodeDisconnectedException expected: " + e, disconnectSeen);
            }
            assertTrue("disconnect reported to the listener", disconnected.await(10, TimeUnit.SECONDS));
            assertFalse(messageService.isConnected());
            nodeThread.join(5000);
        } finally {
            transport.removeConnectionListener(listener);
        }
    }

    /** A second client speaking the line protocol directly (one JSON object per CRLF line). */
    static class LineClient implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final Writer out;
        private int next = 1;
        private final java.util.List<JsonObject> pushes = new java.util.ArrayList<JsonObject>();

        LineClient(String host, int port) throws Exception {
            socket = new Socket(host, port);
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        JsonObject call(String type, String data) throws Exception {
            String id = "t" + next++;
            out.write("{\"id\":\"" + id + "\",\"action\":\"request\",\"type\":\"" + type + "\",\"data\":" + data + "}\r\n");
            out.flush();
            while (true) {
                JsonObject line = read();
                if ("response".equals(line.get("action").getAsString()) && id.equals(line.get("id").getAsString())) {
                    return line;
                }
                pushes.add(line);
            }
        }

        JsonObject awaitPush(String type) throws Exception {
            for (JsonObject p : pushes) {
                if (type.equals(p.get("type").getAsString())) {
                    return p;
                }
            }
            while (true) {
                JsonObject line = read();
                if ("request".equals(line.get("action").getAsString()) && type.equals(line.get("type").getAsString())) {
                    return line;
                }
            }
        }

        private JsonObject read() throws Exception {
            String line;
            do {
                line = in.readLine();
                if (line == null) {
                    throw new java.io.EOFException("server closed");
                }
            } while (line.trim().isEmpty());
            return new JsonParser().parse(line).getAsJsonObject();
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
