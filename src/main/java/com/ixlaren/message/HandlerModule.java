/*
 * Registers the message module's handlers with BaseHandlerModule under the keys "message" and
 * "read", which happens once from the constructor.
 */
package com.ixlaren.message;

import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.message.handler.MessageReadHandler;
import com.ixlaren.message.handler.MessageReceiveHandler;

public class HandlerModule extends BaseHandlerModule {
    public HandlerModule() {
        registerHandlers();
    }

    public void registerHandlers() {
        registerHandler("message", MessageReceiveHandler.class);
        registerHandler("read", MessageReadHandler.class);
    }
}
