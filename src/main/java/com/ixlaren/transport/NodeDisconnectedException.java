/*
 * Connection failure with the fixed message "disconnected" for a node and action, used for
 * requests still waiting when the link drops or the service stops.
 */
package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * 等待响应时连接已断开
 */
public class NodeDisconnectedException extends ConnectTransportException {

    public NodeDisconnectedException(DiscoveryNode node, String action) {
        super(node, "disconnected", action, null);
    }

    // stack trace is meaningless...
    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
