/*
 * Event carrying the node whose connection is being set up; it only passes the node to the base
 * class.
 */
package com.ixlaren.transport.event;

import com.ixlaren.common.node.DiscoveryNode;

public class OnNodeConnectingEvent extends OnNodeConnectionEvent {
    public OnNodeConnectingEvent(DiscoveryNode node) {
        super(node);
    }
}
