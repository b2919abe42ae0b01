// Stands in for the app's server: the TCP message node (one JSON object per CRLF-terminated line).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accepts the app's connections. The app speaks first (encryptKey); every request gets one response
 * with the request's id and type; the node pushes requests of its own (ids "s1", "s2", ...) to the
 * connections of logged-in users and never waits for their acknowledgements.
 */
final class MessageNode {
    private final ServerSocket socket;
    private final ImActions actions;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final AtomicLong pushSeq = new AtomicLong();
    private volatile boolean running = true;

    MessageNode(String host, int port, ImActions actions) throws IOException {
        this.actions = actions;
        this.socket = new ServerSocket(port, 50, InetAddress.getByName(host));
        this.socket.setReuseAddress(true);
        Thread t = new Thread(this::acceptLoop, "stub-message-node");
        t.setDaemon(true);
        t.start();
    }

    /** One connection of the app. userId is set by login and cleared by logout or kick-out. */
    final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String userId, deviceType, ticket;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject envelope) {
            try {
                out.write((Store.GSON.toJson(envelope) + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** The terminal class: a phone and a PC of one user may be online together, two phones may not. */
        String terminal() {
            String d = deviceType == null ? "" : deviceType.toLowerCase();
            return d.contains("pc") || d.contains("windows") || d.contains("mac") || d.contains("web") ? "pc" : "mobile";
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "stub-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void readLoop(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // A blank line is a bare heartbeat; lines that are not JSON would need a channel key,
                // and this node gives none (encryptKey answers without a key).
                if (line.isEmpty() || !line.startsWith("{")) continue;
                JsonObject env;
                try {
                    env = new JsonParser().parse(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                if (!"request".equals(str(env, "action"))) continue; // acknowledgements of pushes
                handle(c, env);
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private void handle(Conn c, JsonObject env) {
        String id = str(env, "id");
        String type = str(env, "type");
        JsonElement d = env.get("data");
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        ImActions.Ctx ctx = new ImActions.Ctx(c, c.userId);
        JsonObject reply = new JsonObject();
        if (id != null) reply.addProperty("id", id);
        reply.addProperty("action", "response");
        if (type != null) reply.addProperty("type", type);
        try {
            JsonElement result = actions.handle(ctx, type == null ? "" : type, data);
            reply.addProperty("code", "0000");
            reply.addProperty("msg", "ok");
            reply.add("data", result == null ? new JsonObject() : result);
        } catch (ImActions.Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
            ctx.after.clear();
        } catch (RuntimeException e) {
            reply.addProperty("code", "9405");
            reply.addProperty("msg", String.valueOf(e));
            ctx.after.clear();
        }
        c.send(reply);
        for (Runnable r : ctx.after) r.run();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Pushes a request to every connection of the user except the one given (may be null). */
    void push(String userId, String type, JsonElement data, Conn except) {
        for (Conn c : conns) {
            if (c != except && userId.equals(c.userId)) {
                JsonObject env = new JsonObject();
                env.addProperty("id", "s" + pushSeq.incrementAndGet());
                env.addProperty("action", "request");
                env.addProperty("type", type);
                env.add("data", data);
                c.send(env);
            }
        }
    }

    int loggedIn() {
        int n = 0;
        for (Conn c : conns) if (c.userId != null) n++;
        return n;
    }

    List<Conn> online(String userId) {
        List<Conn> out = new ArrayList<>();
        for (Conn c : conns) if (userId.equals(c.userId)) out.add(c);
        return out;
    }

    /**
     * Logs the user's other connections of the same terminal class out: each gets a kick request,
     * stops being the user's, and is closed a moment later.
     */
    void kickOthers(Conn current, JsonObject kick) {
        for (Conn c : online(current.userId)) {
            if (c == current || !c.terminal().equals(current.terminal())) continue;
            JsonObject env = new JsonObject();
            env.addProperty("id", "s" + pushSeq.incrementAndGet());
            env.addProperty("action", "request");
            env.addProperty("type", "kick");
            env.add("data", kick);
            c.send(env);
            c.userId = null;
            Thread t = new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                c.close();
            }, "stub-kick");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Logs every connection out, keeping it open (used by reset). */
    void logoutAll() {
        for (Conn c : conns) {
            c.userId = null;
            c.ticket = null;
        }
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : new ArrayList<>(conns)) c.close();
    }
}
