/*
 * Starts the SDK once against a local stub server and checks, through the SDK's own services,
 * login, server refusals, a file upload and download, a dropped connection and DAO calls answered
 * by events. All tests share the one static Jim instance, its connection and its login state, so
 * each test logs in again through login, which connects only when needed. The disconnect test
 * points the message service at a throwaway socket that drops after the key exchange, and later
 * tests reconnect through login. Listeners and observers that a test adds are removed in finally
 * blocks, so they do not touch other tests.
 */
package com.ixlaren;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.context.JimContext;
import com.ixlaren.dao.EventDaoFactory;
import com.ixlaren.dao.event.DaoEvent;
import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.exception.JimServiceException;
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
import com.ixlaren.settings.ModifiableSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.transport.NodeDisconnectedException;
import com.ixlaren.transport.TransportConnectionListener;
import com.ixlaren.transport.TransportService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
/** Runs in Robolectric's sandbox like every other test that starts the stand-in server, so the JVM holds one server. */
@RunWith(RobolectricTestRunner.class)
public class JimSdkTest {

    /**
     * One server for the whole class, started in startJim.
     */
    private static StubServer server;
    private static IJim jim;
    /**
     * Temporary folder for resources; the upload test also writes its file here.
     */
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
        // another test class may have made the JVM's one Jim first; keep downloads out of the project
        Settings settings = jim.getInstance(Settings.class);
        if (!settings.containsKey("resource.dir.root")) {
            ((ModifiableSettings) settings).put("resource.dir.root", resourceRoot.getAbsolutePath());
        }
    }

    private static <T> T service(Class<T> type) {
        return jim.getInstance(type);
    }

    /** Connects if needed and logs in; returns the logged-in user. */
    private static User login(String loginId, String password) {
        MessageService messageService = service(MessageService.class);
        // Connects only when not already connected, so tests work in any order, including after
        // the disconnect test.
        if (!messageService.isConnected()) {
            messageService.connect();
        }
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        service(UserService.class).login(loginId, password, future);
        // Waits at most 15 seconds; a failed login surfaces from actionGet, which the
        // wrong-password test relies on.
        return future.actionGet(15, TimeUnit.SECONDS);
    }

    private static JimServiceException serverError(Throwable t) {
        // Walks the cause chain and returns the first JimServiceException, or null when there is
        // none.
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
        // Login also stores the user id and ticket as attributes of the shared JimContext.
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
            // fail throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail("login with a wrong password must fail");
        } catch (Exception e) {
            JimServiceException refused = serverError(e);
            assertNotNull("the server's refusal reaches the listener: " + e, refused);
            // The code and message are the server's own, checked exactly as sent.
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
        // The refusal arrives as a JimResponse rather than as an exception, so actionGet returns
        // normally.
        JimResponse response = future.actionGet(10, TimeUnit.SECONDS);
        assertFalse(response.isSuccess());
        assertEquals("0401", response.getCode());
        assertNotNull(response.getMsg());
    }

    @Test
    public void uploadedFileDownloadsByIdWithTheSameMd5() throws Exception {
        User user = login("zhangsan", "123456");
        File file = new File(resourceRoot, "report.txt");
        // The file lives in the resource folder that startJim set up.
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
        // The check's resource supplies the file id that the upload below sends.
        ImUploadCheck check = resources.checkFileInIm(file.getAbsolutePath(), imUpload, context);
        assertNotNull(check);

        PlainActionFuture<Resource> uploaded = PlainActionFuture.newFuture();
        resources.upload2Im(file.getAbsolutePath(), new ImBpUpload(user.getTicket(), "test-mac", check.getResource().getFileId(), 0L), context, uploaded);
        Resource resource = uploaded.actionGet(15, TimeUnit.SECONDS);
        assertNotNull(resource.getFileId());

        // Downloads by the id the upload returned; a matching MD5 shows the bytes came back
        // unchanged.
        DlSetup setup = new DlSetup.Builder().id(resource.getFileId()).type(DlType.IM_OTHERS)
                .resType(ResourceType.ChatFile).ext("txt").build();
        Resource downloaded = resources.getFileByDlSetup(setup);
        assertNotNull(downloaded.getFile());
        assertEquals(md5, MD5Util.getFileMd5WithNoException(downloaded.getFile()));
    }

    @Test
    public void lostConnectionFailsPendingRequestAndIsReported() throws Exception {
        login("zhangsan", "123456");
        // The listener counts this down when a node disconnects.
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
                // Closing the accepted socket when this block ends is what drops the connection.
                try (Socket s = node.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    JsonObject keyRequest = new JsonParser().parse(in.readLine()).getAsJsonObject();
                    // The reply copies the request's id and ends with CRLF as a single line.
                    out.write("{\"id\":\"" + keyRequest.get("id").getAsString() + "\",\"action\":\"response\",\"type\":\"encryptKey\",\"code\":\"0000\",\"data\":{}}\r\n");
                    out.flush();
                    // Waits for the next request and returns without answering, so the socket
                    // closes.
                    in.readLine();
                } catch (Exception ignore) {
                }
            });
            nodeThread.start();
            MessageService messageService = service(MessageService.class);
            // Connects to the throwaway node, not to the stub server.
            assertTrue(messageService.connect(server.host(), node.getLocalPort()));
            PlainActionFuture<Boolean> ready = PlainActionFuture.newFuture();
            messageService.ready(ready);
            try {
                ready.actionGet(10, TimeUnit.SECONDS);
                fail("request on a dropped connection must fail");
            } catch (Exception e) {
                boolean disconnectSeen = false;
                // The disconnect may be wrapped, so the whole cause chain is searched.
                for (Throwable c = e; c != null; c = c.getCause()) {
                    disconnectSeen |= c instanceof NodeDisconnectedException;
                }
                assertTrue("NodeDisconnectedException expected: " + e, disconnectSeen);
            }
            assertTrue("disconnect reported to the listener", disconnected.await(10, TimeUnit.SECONDS));
            assertFalse(messageService.isConnected());
            // A bounded wait, so a stuck node thread cannot hold up the run.
            nodeThread.join(5000);
        } finally {
            // Removed even when an assertion fails, so later tests do not count down this latch.
            transport.removeConnectionListener(listener);
        }
    }

    /**
     * Has no implementation; the test below calls it only through the DAO proxy.
     */
    interface NameDao {
        String name(String id);
    }

    @Test
    public void daoProxyCallIsAnsweredThroughTheSdkEvents() {
        // Answers every DaoEvent with "n" plus its first parameter, so name("1") gives "n1".
        EventListener<DaoEvent> answer = event -> event.setResult("n" + event.getParams()[0]);
        service(EventManager.class).registerObserver(DaoEvent.class, answer);
        try {
            assertEquals("n1", EventDaoFactory.newDaoProxy(NameDao.class).name("1"));
        } finally {
            // Unregistered in finally, so this observer does not answer the DAO events of other
            // tests.
            service(EventManager.class).unregisterObserver(DaoEvent.class, answer);
        }
    }
}
