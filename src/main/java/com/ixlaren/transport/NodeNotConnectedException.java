/*
 * ConnectTransportException for a node with no open connection. Each constructor passes its node,
 * message and cause straight to the superclass.
 */
package com.ixlaren.transport;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * <p>description：表示未与此类型的节点建立连接异常 重点标注,连接不存在
 *
 */
public class NodeNotConnectedException extends ConnectTransportException{

    public NodeNotConnectedException(String msg) {
        super(msg);
    }

    public NodeNotConnectedException(DiscoveryNode node, String msg) {
        super(node, msg);
    }

    public NodeNotConnectedException(DiscoveryNode node, String msg, Throwable cause) {
        super(node, msg, cause);
    }

}
