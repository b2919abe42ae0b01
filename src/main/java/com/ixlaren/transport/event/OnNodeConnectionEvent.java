/*
 * Base event holding one DiscoveryNode, set at construction and read through node(); the
 * subclasses differ only by type.
 */
package com.ixlaren.transport.event;

import com.ixlaren.common.node.DiscoveryNode;

public class OnNodeConnectionEvent {

    private final DiscoveryNode node;

    public OnNodeConnectionEvent(DiscoveryNode node) {
        this.node = node;
    }

    public DiscoveryNode node() {
        return node;
    }


}
