/*
 * Callback surface a transport uses to report bytes sent and received per request id, look up
 * pending response handlers and action request handlers, ping a node, and announce each stage of a
 * node's connection.
 */
package com.ixlaren.transport;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.node.DiscoveryNode;

/**
 * Transport回调TransportService的接口
 */
public interface TransportServiceAdapter {

    /**
     * 收到requestId的数据
     */
    void received(String requestId, long size);

    /**
     * 发出requestId的数据
     */
    void sent(String requestId, long size);

    /**
     * 取出并删除等待requestId响应的处理器
     */
    TransportResponseHandler remove(String requestId);

    /**
     * action对应的请求处理器
     */
    TransportRequestHandler handler(String action);

    void ping(DiscoveryNode node, ActionListener<TransportResponse.Empty> listener);

    /**
     * The Netty transport raises this before it checks the node's address, so an exception rather
     * than a connected event may follow.
     */
    void raiseNodeConnecting(DiscoveryNode node);

    void raiseNodeConnected(DiscoveryNode node);

    void raiseNodeDisconnected(DiscoveryNode node);

    void raiseNodeTransportException(DiscoveryNode node, Throwable e);
}
