/*
 * Talks to the server's message node over a plain socket using one JSON object per CRLF-terminated
 * line. A request carries a generated id, action "request", a type and data; its answer is the
 * line with action "response" and the same id, and pushes from the server arrive as "request"
 * lines. request and awaitPush both read through read(), so a line either of them doesn't want is
 * dropped: a push read while waiting for a response is not seen by a later awaitPush.
 */
package com.ixlaren.message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A second user on the stand-in's message node, speaking its line protocol directly: the other
 * end of a chat with the user logged in through the SDK.
 */
public final class StandInClient implements Closeable {
    private final Socket socket;
    private final BufferedReader in;
    private final Writer out;
    private final AtomicInteger ids = new AtomicInteger();

    public StandInClient(String host, int port) throws IOException {
        socket = new Socket(host, port);
        // With a 10-second read timeout, readLine throws instead of blocking, so the waiting loops
        // can't hang forever.
        socket.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    /**
     * Sends a request and returns its response (pushes read on the way are dropped).
     */
    public JsonObject request(String type, JsonObject data) throws IOException {
        // Ids run t1, t2, and so on, so each response can be matched to its request.
        String id = "t" + ids.incrementAndGet();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("action", "request");
        json.addProperty("type", type);
        json.add("data", data);
        // Gson's toString writes compact single-line JSON, which the line-based protocol needs.
        out.write(json + "\r\n");
        out.flush();
        while (true) {
            JsonObject line = read();
            if ("response".equals(str(line, "action")) && id.equals(str(line, "id"))) {
                return line;
            }
        }
    }

    /**
     * The data of the next push of the given type.
     */
    public JsonObject awaitPush(String type) throws IOException {
        while (true) {
            JsonObject line = read();
            if ("request".equals(str(line, "action")) && type.equals(str(line, "type"))) {
                JsonElement data = line.get("data");
                return data == null || !data.isJsonObject() ? new JsonObject() : data.getAsJsonObject();
            }
        }
    }

    private JsonObject read() throws IOException {
        while (true) {
            String line = in.readLine();
            // readLine returns null at end of stream, which is reported as a closed connection.
            if (line == null) {
                throw new IOException("connection closed");
            }
            // Blank lines are skipped rather than parsed.
            if (!line.trim().isEmpty()) {
                return new JsonParser().parse(line).getAsJsonObject();
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and JSON null both give null, so the comparisons above simply fail to
        // match.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
