/*
 * Registers NewestAppHandler under the key "newest" with the base handler module when an instance
 * is constructed.
 */
package com.ixlaren.nlb;

import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.nlb.handler.NewestAppHandler;

/**
 * <p> 负责注册该模块的handler
 */
public class HandlerModule extends BaseHandlerModule {
    public HandlerModule() {
        registerHandlers();
    }

    public void registerHandlers() {
        registerHandler("newest",NewestAppHandler.class);
    }
}
