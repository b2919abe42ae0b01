/*
 * Base for transport requests. It carries a lazily created header map, where the request id is
 * stored under "_id" alongside keys such as "_action".
 */
package com.ixlaren.transport;

import java.util.HashMap;
import java.util.Map;

public abstract class TransportRequest{

    public static final String ACTION_KEY = "_action";
    /**
     * Unique identifier for a correlated response:
     */
    public static final String REQUEST_ID_KEY = "_id";
    public static final String SOURCE_JSON_PARAMETER = "_json_parameter";
    /**
     * Transient, so Java serialization of a subclass leaves the headers out; the map stays null
     * until the first putHeader.
     */
    private transient Map<String, Object> headers;

    protected TransportRequest() {
    }

    protected TransportRequest(TransportRequest previousRequest) {
        // Copies the headers into a new HashMap, so later puts on either request don't affect the
        // other, though the values themselves are shared.
        if (previousRequest.getHeaders() != null) {
            this.headers = new HashMap<String, Object>(previousRequest.getHeaders());
        }
    }

    public final TransportRequest putHeader(String key, Object value) {
        if (headers == null) {
            headers = new HashMap<String, Object>();
        }
        headers.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public final <V> V getHeader(String key) {
        // The cast is unchecked: a header of another type fails with ClassCastException where the
        // caller uses it.
        return headers == null ? null : (V) headers.get(key);
    }

    public Map<String, Object> getHeaders() {
        return headers ;
    }

    public Object getTransportData() {
        return this;
    }

    public String getRequestId(){
        // Returns null when no id header has been set.
        return (String) getHeader(REQUEST_ID_KEY);
    }

    public void setRequestId(String requestId){
        putHeader(REQUEST_ID_KEY, requestId);
    }

    /**
     * An empty request, optionally carrying a copy of another request's headers.
     */
    public static class Empty extends TransportRequest {
        /**
         * Shared instance, so headers put on it are seen by everyone who uses it.
         */
        public static final Empty INSTANCE = new Empty();

        public Empty() {
        }

        public Empty(TransportRequest request) {
            super(request);
        }
    }
}
