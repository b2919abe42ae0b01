/*
 * Produces request ids as the settings prefix, "jim-" by default, followed by a counter starting
 * at 1; hookNext can replace a single upcoming id.
 */
package com.ixlaren.transport;

import com.ixlaren.api.Generator;
import com.ixlaren.settings.Settings;

public class RequestIdGenerator implements Generator<String> {

    private String mNextHook;
    private long mCounter;
    private final String mGeneratorPrefix;

    RequestIdGenerator(Settings settings) {
        mCounter = 1L;
        mGeneratorPrefix = settings.getString("transport.id.prefix", "jim-");
    }

    public String generate() {
        return (mGeneratorPrefix + getNextId());
    }

    private synchronized String getNextId() {
        // The counter advances even when a hook is used. For example, jim-1 is followed by
        // hookNext("x"), which gives jim-x, and the next id is then jim-3.
        String next = String.valueOf(mCounter++);
        if (mNextHook != null){
            next = mNextHook;
            mNextHook = null;
        }
        return next;
    }

    public synchronized void hookNext(String nextId) {
        mNextHook = nextId;
    }
}
