/*
 * Checks the transport's keep-alive against a raw socket that reads but never replies. A
 * TransportService over NettyTransport is configured with a 300ms ping interval, a 500ms ping
 * timeout and id prefix k, and a connection listener counts down a latch on disconnect. The silent
 * node's thread captures the first JSON line the client sends, then reads until the client closes
 * the socket. The test asserts the node is connected, dropped within ten seconds, and that the
 * captured line was a ping request with id k1.
 */
package com.ixlaren.transport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.transport.InetSocketTransportAddress;
import com.ixlaren.event.EventManager;
import com.ixlaren.settings.JimSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.netty.NettyTransport;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An idle connection is kept alive with a ping; a node that stops answering is dropped and the
 * drop is reported.
 */
public class KeepAliveTest {

    @Test
    public void idleConnectionPingsAndSilentNodeIsDisconnected() throws Exception {
        // A short interval and timeout let an unanswered ping end the connection well inside the
        // latch's 10-second wait.
        Settings settings = JimSettings.settingsBuilder()
                .put("transport.ping.interval", "300ms")
                .put("transport.ping.timeout", "500ms")
                .put("transport.id.prefix", "k")
                .build();
        ThreadPool threadPool = new ThreadPool(settings);
        EventManager eventManager = new EventManager();
        // The transport and the service share the same settings, thread pool and event manager.
        TransportService service = new TransportService(settings, new NettyTransport(settings, threadPool, eventManager), threadPool, eventManager);
        // A count of one, so the first disconnect releases the await below.
        final CountDownLatch disconnected = new CountDownLatch(1);
        service.addConnectionListener(new TransportConnectionListener() {
            public void onNodeConnected(DiscoveryNode node) {
            }

            public void onNodeConnecting(DiscoveryNode node) {
            }

            public void onNodeDisconnected(DiscoveryNode node) {
                disconnected.countDown();
            }

            public void onNodeTransportException(DiscoveryNode node, Throwable e) {
            }
        });
        // Started before connecting. The finally block stops, then closes, then shuts down the
        // pool.
        service.start();
        final AtomicReference<JsonObject> firstLine = new AtomicReference<JsonObject>();
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client connection
        // on loopback.
        try (final ServerSocket silentNode = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread nodeThread = new Thread(() -> {
                try (Socket s = silentNode.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    // readLine returns once a newline ends the first message, which is parsed as a
                    // JSON object and kept for the checks after the disconnect.
                    firstLine.set(new JsonParser().parse(in.readLine()).getAsJsonObject());
                    // never answers; waits until the client hangs up
                    while (in.readLine() != null) {
                    }
                } catch (Exception ignore) {
                }
            });
            nodeThread.start();
            DiscoveryNode node = new DiscoveryNode("silent", new InetSocketTransportAddress("127.0.0.1", silentNode.getLocalPort()));
            service.connectToNode(node);
            assertTrue(service.nodeConnected(node));
            assertTrue("ping timeout disconnects the node", disconnected.await(10, TimeUnit.SECONDS));
            assertFalse(service.nodeConnected(node));
            // Joining makes sure the reader thread has stored the first line before it is read.
            // The 5-second cap keeps a stuck thread from hanging the test.
            nodeThread.join(5000);
            JsonObject ping = firstLine.get();
            assertEquals("ping", ping.get("type").getAsString());
            assertEquals("request", ping.get("action").getAsString());
            assertEquals("k1", ping.get("id").getAsString());
        } finally {
            service.stop();
            service.close();
            threadPool.shutdownNow();
        }
    }
}
