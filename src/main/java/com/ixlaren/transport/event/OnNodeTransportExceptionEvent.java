/*
 * Event that carries only the affected DiscoveryNode, inheriting node() from the connection event
 * base class.
 */
package com.ixlaren.transport.event;

import com.ixlaren.common.node.DiscoveryNode;

/**
 * 接收到请求并且处理后发生异常的时候触发
 */
public class OnNodeTransportExceptionEvent extends OnNodeConnectionEvent {

    public OnNodeTransportExceptionEvent(DiscoveryNode node) {
        super(node);
    }

}
