/*
 * Registers the log upload handler under the "logUpload" key as soon as the module is constructed,
 * the same key that handler reports as its API key.
 */
package com.ixlaren.global;

import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.global.handler.LogUploadHandler;

public class HandlerModule extends BaseHandlerModule {

    public HandlerModule() {
        registerHandlers();
    }

    public void registerHandlers() {
        registerHandler("logUpload", LogUploadHandler.class);
    }
}
