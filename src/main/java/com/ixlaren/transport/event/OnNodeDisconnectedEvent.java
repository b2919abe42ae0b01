/*
 * Event carrying the node whose connection has been lost; it only passes the node up.
 */
package com.ixlaren.transport.event;

import com.ixlaren.common.node.DiscoveryNode;

public class OnNodeDisconnectedEvent extends OnNodeConnectionEvent {
    public OnNodeDisconnectedEvent(DiscoveryNode node) {
        super(node);
    }
}
