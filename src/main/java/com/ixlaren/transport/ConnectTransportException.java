/*
 * Transport failure about connecting to a node, which keeps the DiscoveryNode and puts its name
 * and address in the message.
 */
package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * 与节点的连接出错
 */
public class ConnectTransportException extends ActionTransportException {

    private final DiscoveryNode node;

    /**
     * The node stays null here, and the message passes through unchanged with no bracketed prefix.
     */
    public ConnectTransportException(String msg) {
        super(msg, null);
        this.node = null;
    }

    public ConnectTransportException(DiscoveryNode node, String msg) {
        this(node, msg, null, null);
    }

    public ConnectTransportException(DiscoveryNode node, String msg, String action) {
        this(node, msg, action, null);
    }

    public ConnectTransportException(DiscoveryNode node, String msg, Throwable cause) {
        this(node, msg, null, cause);
    }

    /**
     * Every node-based constructor ends here; a null node gives no name or address prefix, only
     * the action if one is given.
     */
    public ConnectTransportException(DiscoveryNode node, String msg, String action, Throwable cause) {
        super(node == null ? null : node.name(), node == null ? null : node.address(), action, msg, cause);
        this.node = node;
    }

    public DiscoveryNode node() {
        return node;
    }
}
