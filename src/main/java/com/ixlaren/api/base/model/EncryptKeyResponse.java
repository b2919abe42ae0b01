/*
 * Response that carries the channel key. The action-name constructor passes the name to
 * ActionResponse, and both constructors leave key null until setKey is called.
 */
package com.ixlaren.api.base.model;

import com.ixlaren.api.ActionResponse;

/**
 * 通道密钥响应{key};没有key(null或空串)表示通道不加密
 */
public class EncryptKeyResponse extends ActionResponse<EncryptKeyResponse> {

    private String key;

    public EncryptKeyResponse() {
    }

    public EncryptKeyResponse(String action) {
        super(action);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
