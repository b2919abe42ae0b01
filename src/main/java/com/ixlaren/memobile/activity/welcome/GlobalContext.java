package com.ixlaren.memobile.activity.welcome;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide key/value map for state handed between start-up steps (for example the urls of
 * launch images that still have to be downloaded).
 */
public class GlobalContext {

    private final ConcurrentHashMap<Object, Object> mValues = new ConcurrentHashMap<>();

    private GlobalContext() {
    }

    public static GlobalContext get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null key or value is ignored.
     */
    public void put(Object key, Object value) {
        if (key != null && value != null) {
            mValues.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        return key == null ? null : (T) mValues.get(key);
    }

    public boolean contains(Object key) {
        return key != null && mValues.containsKey(key);
    }

    public Object remove(Object key) {
        return key == null ? null : mValues.remove(key);
    }

    private static class InstanceHolder {
        private static final GlobalContext INSTANCE = new GlobalContext();
    }
}
