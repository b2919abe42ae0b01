package com.ixlaren.mmbusinesslogiclayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.context.JimContext;
import com.ixlaren.memobile.push.DeviceInfoImpl;
import com.ixlaren.memobile.utils.log.StackTraceCounter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.db.DbManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the client against the stand-in server as the app does, and simulates a process restart:
 * the client's process-wide singletons and in-memory attributes are dropped, what is on disk
 * (shared preferences, databases) stays. Tests start with a restart too: the singletons outlive
 * the Application of one test, and each test has its own.
 */
public final class ClientHarness {
    private ClientHarness() {
    }

    public static StubServer server() {
        StubServer server = StubServer.startDefault();
        server.reset();
        return server;
    }

    public static MMClient init() {
        Application app = RuntimeEnvironment.getApplication();
        MMClient client = MMClient.get();
        if (!client.hasInit()) {
            // as the Application does before it starts the client (PathManager configures the log)
            if (VLogger.settings() == null) {
                VLogger.initialize(new StackTraceCounter(8), app);
            }
            client.init(app, true, new DeviceInfoImpl());
        }
        return client;
    }

    /** Drops the client's in-memory state as a process end would, then starts it again. */
    public static MMClient restart() throws Exception {
        init();
        // a new process builds these holders again, on the Application of this run
        Field context = PermanentStatus.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(PermanentStatus.get(), RuntimeEnvironment.getApplication());
        Field recordsContext = LoginRecords.class.getDeclaredField("context");
        recordsContext.setAccessible(true);
        recordsContext.set(LoginRecords.get(), RuntimeEnvironment.getApplication());
        Field records = LoginRecords.class.getDeclaredField("loginRecords");
        records.setAccessible(true);
        ((java.util.List<?>) records.get(LoginRecords.get())).clear();
        MessageService messageService = MMClient.get().getJimInstance(MessageService.class);
        if (messageService.isConnected()) {
            messageService.disconnect();
        }
        DbManager.get().tearDown();
        JimContext jimContext = MMClient.get().getJimInstance(JimContext.class);
        for (String key : new String[]{"user.id", "user.ticket", "current_user", "login.id", "user.appUrl"}) {
            jimContext.removeAttribute(key);
        }
        clearStatic(MMClient.class, "client");
        clearStatic(TempStatus.class, "tempStatus");
        clearStatic(ConfigurationManager.class, "instance");
        return init();
    }

    private static void clearStatic(Class<?> clz, String name) throws Exception {
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in through the SDK and keeps the user as the app's login does (LoginModel). */
    public static User login(String loginId, String password) throws Exception {
        MessageService messageService = MMClient.get().getJimInstance(MessageService.class);
        if (!messageService.isConnected()) {
            messageService.connect();
        }
        PlainActionFuture<User> future = PlainActionFuture.newFuture();
        MMClient.get().getJimInstance(UserService.class).login(loginId, password, future);
        User user = await(future);
        TempStatus.get().saveUserInfo(user);
        return user;
    }

    /** Waits for the future while letting the main looper run (callbacks may be posted to it). */
    public static <T> T await(PlainActionFuture<T> future) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!future.isDone()) {
            throw new AssertionError("timed out");
        }
        return future.actionGet();
    }

    /** Waits for a value while letting the main looper run; null means "not yet". */
    public static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                T value = probe.call();
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                last = e;
            }
            Thread.sleep(50);
        }
        if (last != null) {
            throw last;
        }
        throw new AssertionError("timed out");
    }

    /**
     * A second user on the message node, speaking the wire protocol directly (one JSON object per
     * line), for messages the client under test receives.
     */
    static final class Peer implements Closeable {
        private final Socket socket;
        private final Writer out;
        private final BufferedReader in;
        private int id;

        Peer(StubServer server, String loginId, String password) throws IOException {
            socket = new Socket(server.host(), server.tcpPort());
            socket.setSoTimeout(10000);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JsonObject data = new JsonObject();
            data.addProperty("loginId", loginId);
            data.addProperty("password", password);
            request("login", data);
        }

        JsonObject request(String type, JsonObject data) throws IOException {
            String reqId = "p" + (++id);
            JsonObject req = new JsonObject();
            req.addProperty("id", reqId);
            req.addProperty("action", "request");
            req.addProperty("type", type);
            req.add("data", data);
            out.write(req + "\r\n");
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonObject reply = new JsonParser().parse(line).getAsJsonObject();
                if (reqId.equals(reply.has("id") ? reply.get("id").getAsString() : null)
                        && "response".equals(reply.get("action").getAsString())) {
                    if (!"0000".equals(reply.get("code").getAsString())) {
                        throw new IOException(type + " refused: " + reply);
                    }
                    return reply;
                }
            }
            throw new IOException("connection closed");
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
