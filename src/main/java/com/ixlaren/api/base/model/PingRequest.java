/*
 * Request body naming the node to ping. The no-argument constructor leaves nodeId null until it is
 * set.
 */
package com.ixlaren.api.base.model;

import com.ixlaren.api.BaseActionRequest;

/**
 * ping指定节点,nodeId为空时ping默认节点
 */
public class PingRequest extends BaseActionRequest {

    private String nodeId;

    public PingRequest() {
    }

    public PingRequest(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
