package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * Callbacks for the connection lifecycle of a DiscoveryNode: connecting, connected, disconnected
 * and failure.
 */
@SuppressWarnings({"unused","WeakerAccess"})
public interface TransportConnectionListener {

    /**
     * Called once the connection to the node has been made.
     */
    void onNodeConnected(DiscoveryNode node);

    /**
     * 在尝试连接到节点时调用
     */
    void onNodeConnecting(DiscoveryNode node);

    /**
     * Called once the connection to the node has been closed.
     */
    void onNodeDisconnected(DiscoveryNode node);

    /**
     * Called when an exception occurred managing a connection.
     *
     *在连接引发异常时调用
     */
    void onNodeTransportException(DiscoveryNode node, Throwable e);

}
