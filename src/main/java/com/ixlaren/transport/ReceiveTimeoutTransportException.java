/*
 * Failure raised when no response arrived within the request's timeout; the message gets the
 * node's name and address as a prefix when a node is given.
 */
package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * 在超时时间内没有收到响应
 */
public class ReceiveTimeoutTransportException extends ActionTransportException {

    public ReceiveTimeoutTransportException(DiscoveryNode node, String action, String msg) {
        super(node == null ? null : node.name(), node == null ? null : node.address(), action, msg, null);
    }
}
