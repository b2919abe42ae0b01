/*
 * Request body that carries the id of the node whose channel key is wanted. The no-argument
 * constructor leaves nodeId null until setNodeId is called.
 */
package com.ixlaren.api.base.model;

import com.ixlaren.api.BaseActionRequest;

/**
 * 连接后请求通道密钥,发送{nodeId}
 */
public class EncryptKeyRequest extends BaseActionRequest {

    private String nodeId;

    public EncryptKeyRequest() {
    }

    public EncryptKeyRequest(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
