/*
 * Reply side of a received request: it exposes the action name and sends back a TransportResponse
 * (optionally with TransportResponseOptions), a Throwable error, or a TransportRequest. Every send
 * may throw IOException.
 */
package com.ixlaren.transport;

import java.io.IOException;

public interface TransportChannel {

    String action();

    /**作为响应发送
     * @param response response
     * @throws IOException ioExc
     */
    void sendResponse(TransportResponse response) throws IOException;

    void sendResponse(TransportResponse response, TransportResponseOptions options) throws IOException;

    void sendResponse(Throwable error) throws IOException;

    void sendResponse(TransportRequest request) throws IOException;

    void sendResponse(TransportRequest request, TransportResponseOptions options) throws IOException;

}
