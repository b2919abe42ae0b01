/*
 * Transport failure for sending an action to a node. It passes on the node's name and address, or
 * nulls when the node is null.
 */
package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

public class SendRequestTransportException extends ActionTransportException {

    public SendRequestTransportException(DiscoveryNode node, String action, Throwable cause) {
        super(node == null ? null : node.name(), node != null ? node.address() : null, action, cause);
    }

}
