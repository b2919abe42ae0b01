/*
 * Static, thread-safe registry mapping string ids to service objects; adding an id that already
 * exists replaces the earlier service.
 */
package com.ixlaren.xrouter.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceContainer {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceContainer() {
    }

    public static void addService(String id, Object service) {
        // Bad input is dropped silently, since ConcurrentHashMap rejects null keys and values.
        if (id == null || id.isEmpty() || service == null) {
            return;
        }
        SERVICES.put(id, service);
    }

    public static <T> T getService(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        // Unchecked cast: a wrong T shows up as a ClassCastException in the caller.
        return (T) SERVICES.get(id);
    }

    public static void removeService(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        SERVICES.remove(id);
    }
}
