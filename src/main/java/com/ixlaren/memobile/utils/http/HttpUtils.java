package com.ixlaren.memobile.utils.http;

/**
 * Port rules of the server settings.
 */
public class HttpUtils {

    public static final int HTTP_DEFAULT_PORT = 80;
    public static final int HTTPS_DEFAULT_PORT = 443;

    private HttpUtils() {
    }

    public static int defaultPort(boolean https) {
        return https ? HTTPS_DEFAULT_PORT : HTTP_DEFAULT_PORT;
    }

    /**
     * Whether the port is a valid TCP port (1..65535).
     */
    public static boolean validateHttpPort(int port) {
        return port > 0 && port <= 65535;
    }

    /**
     * The port when it is valid, otherwise the protocol's default port.
     */
    public static int validateHttpPort(boolean https, int port) {
        return validateHttpPort(port) ? port : defaultPort(https);
    }
}
