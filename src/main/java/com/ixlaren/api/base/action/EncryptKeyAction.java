/*
 * Defines the single descriptor for the encryptKey action, tying its name to a factory for blank
 * EncryptKeyResponse objects that carry that same name.
 */
package com.ixlaren.api.base.action;

import com.ixlaren.api.GenericAction;
import com.ixlaren.api.base.model.EncryptKeyRequest;
import com.ixlaren.api.base.model.EncryptKeyResponse;

public class EncryptKeyAction extends GenericAction<EncryptKeyRequest,EncryptKeyResponse> {

    public final static String NAME="encryptKey";
    public final static EncryptKeyAction INSTANCE = new EncryptKeyAction();
    /**
     * 动作构造函数。
     *
     */
    private EncryptKeyAction() {
        super(NAME);
    }

    @Override
    public EncryptKeyResponse newResponse() {
        return new EncryptKeyResponse(NAME);
    }
}
