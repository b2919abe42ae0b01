/*
 * Callback that creates response objects, handles a response or TransportException, and names an
 * executor.
 */
package com.ixlaren.transport;

public interface TransportResponseHandler<T extends TransportResponse> {
    T newInstance();

    void handleResponse(T response);

    void handleException(TransportException exp);

    String executor();
}
