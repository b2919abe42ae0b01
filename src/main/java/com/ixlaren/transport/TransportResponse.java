/*
 * Stores response metadata in a string-keyed header map that is only created on the first write.
 * putHeader and putHeaders add entries and return this, so calls can be chained. getHeader casts
 * the stored value to the caller's type. The code, message, request-id and channel-id accessors
 * return a header only when its value is a String. The copy constructor gives the new response its
 * own HashMap holding the other response's entries. Empty is a concrete subtype that carries only
 * headers and has one shared static instance.
 */
package com.ixlaren.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Base response class which can respond somethings.
 */
public abstract class TransportResponse {
    //header key就叫这样子吧
    public static final String CODE_KEY = "_code";
    public static final String MSG_KEY = "_msg";
    public static final String REQUEST_ID_KEY = "_id";
    public static final String ACTION_KEY = "_action";
    public static final String CHANNEL_ID_KEY = "_channel_id";
    public static final String SOURCE_JSON_PARAMETER = "_json_parameter";
    /**
     * Stays null until the first put; being transient, Java serialization skips it.
     */
    private transient Map<String, Object> headers;

    protected TransportResponse() {

    }

    /**
     * Copies into a separate map, so later puts on either response leave the other unchanged,
     * though both still refer to the same value objects.
     */
    protected TransportResponse(TransportResponse response) {
        if (response.getHeaders() != null)
            this.headers = new HashMap<String, Object>(response.getHeaders());
    }

    public final TransportResponse putHeader(String key, Object v) {
        if (headers == null) {
            headers = new HashMap<String, Object>();
        }
        headers.put(key, v);
        return this;
    }

    public final TransportResponse putHeaders(Map<String, Object> map) {
        if (headers == null) {
            headers = new HashMap<String, Object>();
        }
        headers.putAll(map);
        return this;
    }

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public final <V> V getHeader(String key) {
        if (headers == null)
            return null;
        return (V) headers.get(key);
    }

    /**
     * Returns null if no header was ever put.
     */
    public Map<String, Object> getHeaders() {
        return headers;
    }

    /**
     * A non-String value, such as an Integer stored under _code, yields null rather than being
     * converted.
     */
    private String safeHeaderValue(String key) {
        Object v = getHeader(key);
        return v instanceof String ? (String) v : null;
    }

    public String getCode() {
        return safeHeaderValue(CODE_KEY);
    }

    public String getMsg() {
        return safeHeaderValue(MSG_KEY);
    }

    public String getRequestId() {
        return safeHeaderValue(REQUEST_ID_KEY);
    }

    public String getChannelId() {
        return safeHeaderValue(CHANNEL_ID_KEY);
    }

    @Override
    public String toString() {
        return "TransportResponse{" +
                "headers=" + headers + '}';
    }

    public static class Empty extends TransportResponse {

        public static final Empty INSTANCE = new Empty();

        public Empty() {

        }

        public Empty(TransportResponse response) {
            super(response);
        }
    }
}
