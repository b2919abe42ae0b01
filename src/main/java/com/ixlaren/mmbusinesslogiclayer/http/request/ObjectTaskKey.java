/*
 * Task key that wraps an object, which must be non-null; identity comes only from that object.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

public class ObjectTaskKey implements TaskKey {

    private final Object taskKey;
    private final String keyAlias;
    private final String tag;


    public ObjectTaskKey(Object taskKey, String keyAlias, String tag) {
        if (taskKey == null) {
            throw new NullPointerException("taskKey cannot be null!");
        }
        this.taskKey = taskKey;
        this.keyAlias = keyAlias;
        this.tag = tag;
    }

    @Override
    public String keyAlias() {
        return keyAlias;
    }

    @Override
    public String tag() {
        return tag;
    }

    @Override
    public boolean equals(Object obj) {
        // Alias and tag are ignored here, so keys over the same object with different tags are
        // equal.
        return this == obj || obj instanceof ObjectTaskKey && taskKey.equals(((ObjectTaskKey) obj).taskKey);
    }

    @Override
    public int hashCode() {
        return taskKey.hashCode();
    }
}
