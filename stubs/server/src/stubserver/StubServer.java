// Stands in for the app's server, which can't be had: the message node, the IM resource/NLB server and the CA server on loopback.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the three roles on the ports of stubs/server/server.properties (tcp, http, ca), with the
 * starting data of its data file. Tests call {@link #startDefault()} (one instance per JVM) and
 * {@link #reset()}; {@code main} starts it from the command line (arguments key=value override the
 * settings, e.g. {@code tcp=19000 data=/tmp/my.json}); system properties {@code stubserver.tcp} etc. do
 * the same for tests.
 */
public final class StubServer {
    private static StubServer instance;

    private final String host;
    private final int tcpPort, httpPort, caPort;
    private final File dataFile;
    private volatile Store store;
    private final ImActions actions;
    private final MessageNode node;
    private final HttpServer resourceHttp, caHttp;
    private final ExecutorService pool;

    private StubServer(Properties p, File root) throws IOException {
        host = p.getProperty("host", "127.0.0.1");
        tcpPort = Integer.parseInt(p.getProperty("tcp", "18000"));
        httpPort = Integer.parseInt(p.getProperty("http", "18080"));
        caPort = Integer.parseInt(p.getProperty("ca", "18090"));
        File data = new File(p.getProperty("data", "stubs/server/data.json"));
        dataFile = data.isAbsolute() ? data : new File(root, data.getPath());
        store = load();
        actions = new ImActions(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        InetAddress addr = InetAddress.getByName(host);
        node = new MessageNode(host, tcpPort, actions);
        try {
            resourceHttp = HttpServer.create(new InetSocketAddress(addr, httpPort), 50);
            resourceHttp.createContext("/", new ResourceRole(this));
            resourceHttp.setExecutor(pool);
            caHttp = HttpServer.create(new InetSocketAddress(addr, caPort), 50);
            caHttp.createContext("/", new CaRole(this));
            caHttp.setExecutor(pool);
        } catch (IOException e) {
            node.stop();
            throw e;
        }
        resourceHttp.start();
        caHttp.start();
    }

    private Store load() throws IOException {
        return new Store(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** The project root: the working directory or the nearest parent holding stubs/server/server.properties. */
    private static File projectRoot() {
        File dir = new File("").getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/server.properties").isFile()) return d;
        }
        return dir;
    }

    private static Properties settings(File root, String[] args) throws IOException {
        Properties p = new Properties();
        File f = new File(root, "stubs/server/server.properties");
        if (f.isFile()) {
            try (InputStream in = Files.newInputStream(f.toPath())) {
                p.load(in);
            }
        }
        for (String key : new String[]{"host", "tcp", "http", "ca", "data"}) {
            String v = System.getProperty("stubserver." + key);
            if (v != null) p.setProperty(key, v);
        }
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) p.setProperty(a.substring(0, eq).replaceFirst("^--", ""), a.substring(eq + 1));
        }
        return p;
    }

    /** Starts the server with its settings file, once per JVM; later calls return the running one. */
    public static synchronized StubServer startDefault() {
        if (instance == null) {
            try {
                File root = projectRoot();
                instance = new StubServer(settings(root, new String[0]), root);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server failed to start: " + e, e);
            }
        }
        return instance;
    }

    /**
     * Reloads the starting data and logs every connection out; the connections stay open, so a client
     * can log in again at once. Tickets and CA tokens go with the old state.
     */
    public void reset() {
        Store fresh;
        try {
            fresh = load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (actions) {
            store = fresh;
            node.logoutAll();
        }
    }

    public void stop() {
        node.stop();
        resourceHttp.stop(0);
        caHttp.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        File root = projectRoot();
        StubServer s = new StubServer(settings(root, args), root);
        synchronized (StubServer.class) {
            instance = s;
        }
        System.out.println("stand-in server on " + s.host + ": message node tcp " + s.tcpPort + ", resource http "
                + s.httpPort + ", CA http " + s.caPort + ", data " + s.dataFile);
        new CountDownLatch(1).await();
    }

    public String host() {
        return host;
    }

    public int tcpPort() {
        return tcpPort;
    }

    public int httpPort() {
        return httpPort;
    }

    public int caPort() {
        return caPort;
    }

    /** The CA base URL the login reply gives as appUrl. */
    public String caBase() {
        return "http://" + host + ":" + caPort;
    }

    String resourceBase() {
        return "http://" + host + ":" + httpPort;
    }

    Store store() {
        return store;
    }

    MessageNode node() {
        return node;
    }

    ImActions actions() {
        return actions;
    }
}
