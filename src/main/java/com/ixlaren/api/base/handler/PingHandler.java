/*
 * Handles ping messages arriving from the server. A null request is a heartbeat: it is logged at
 * debug level and dropped without reaching the base class. Any other request goes through the base
 * class's messageReceived, keyed by the ping action name from apiKey. doMessageReceived adds no
 * work of its own.
 */
package com.ixlaren.api.base.handler;

import com.ixlaren.api.base.action.PingAction;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.Context;
import com.ixlaren.transport.BaseTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;
import com.ixlaren.transport.TransportRequest;

/**
 * 服务端发来的ping:以空响应回复。空行心跳(request为null)不需要回复
 */
public class PingHandler extends BaseTransportReceiveHandler<TransportRequest.Empty> {

    @Override
    public TransportRequest.Empty newInstance() {
        return new TransportRequest.Empty();
    }

    @Override
    public void messageReceived(Context context, TransportRequest.Empty request, TransportChannel channel) throws Exception {
        // Returning here skips the base-class handling completely, so a heartbeat never reaches
        // doMessageReceived.
        if (request == null) {
            JimLog.debug("heartbeat from server");
            return;
        }
        super.messageReceived(context, request, channel);
    }

    @Override
    protected String apiKey() {
        return PingAction.NAME;
    }

    /**
     * Left empty because the empty request carries no data to act on.
     */
    @Override
    protected void doMessageReceived(Context context, TransportRequest.Empty request, TransportChannel channel) throws Exception {
    }
}
