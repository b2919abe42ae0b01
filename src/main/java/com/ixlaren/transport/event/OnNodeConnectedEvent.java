/*
 * Event carrying the node that has finished connecting; it adds nothing beyond the base class.
 */
package com.ixlaren.transport.event;

import com.ixlaren.common.node.DiscoveryNode;

public class OnNodeConnectedEvent extends OnNodeConnectionEvent {

    public OnNodeConnectedEvent(DiscoveryNode node) {
        super(node);
    }
}
