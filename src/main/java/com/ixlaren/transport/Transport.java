package com.ixlaren.transport;

import com.ixlaren.common.component.LifecycleComponent;
import com.ixlaren.common.node.DiscoveryNode;

import java.io.IOException;
import java.util.Set;

public interface Transport extends LifecycleComponent<Transport> {

    /**
     * 获取服务启动时间
     *
     * @return long
     */
    long serverOpen();

    /**
     * Sets the adapter this transport works with.
     */
    void transportServiceAdapter(TransportServiceAdapter service);

    /**
     * 获取与此传输连接的节点
     *
     * @return Set<DiscoveryNode>
     */
    Set<DiscoveryNode> connectedNodes();

    /**
     * 连接绑定的默认节点
     */
    void connectToDefaultNode();

    /**
     * 判断传入的 node 是否是与其连接的节点
     *
     * @param node DiscoveryNode
     * @return boolean
     */
    boolean nodeConnected(DiscoveryNode node);

    /**
     * 只连接 轻量级 的节点
     *
     * @param node DiscoveryNode
     */
    void connectToNodeLight(DiscoveryNode node);

    /**
     * 连接指定的 节点
     *
     * @param node DiscoveryNode
     */
    void connectToNode(DiscoveryNode node);

    /**
     * 断开指定的 节点
     */
    void disconnectFromNode(DiscoveryNode node);


    /**
     * 向指定的节点发送一个信息
     *
     * @param node               DiscoveryNode
     * @param action             action
     * @param requestId          requestId
     * @param request            request
     * @param transportRequestOptions options
     * @throws IOException        io
     * @throws TransportException exc
     */
    void sendRequest(DiscoveryNode node, String action, String requestId, TransportRequest request,
                     TransportRequestOptions transportRequestOptions) throws IOException, TransportException;

    /**
     * Addresses the target by token instead of a DiscoveryNode and takes no request id.
     */
    void sendRequest(String token, String action, TransportRequest tReq,
                     TransportRequestOptions transportOptions) throws IOException, TransportException;

    /**
     * The no-argument form reads the default node and the one-argument form replaces it.
     */
    DiscoveryNode defaultNode();

    void defaultNode(DiscoveryNode node);

    /**
     * The same getter and setter pair, for the default connected node.
     */
    DiscoveryNode defaultConnectedNode();

    void defaultConnectedNode(DiscoveryNode node);

    /**
     * Sets a key-value attribute on the channel named by channelId.
     */
    void setChannelAttribute(String channelId, String key, String val);

}
