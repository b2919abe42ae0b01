/*
 * Registers three circle handler classes, each under the same key that its own apiKey() returns.
 */
package com.ixlaren.circle;

import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.circle.handler.CircleMyMessageHandler;
import com.ixlaren.circle.handler.CircleMyNewsHandler;
import com.ixlaren.circle.handler.CircleNewsHandler;

/***
 *  朋友圈 Handler
 *
 */
public class HandlerModule extends BaseHandlerModule {

    public HandlerModule() {
        // Registration runs in the constructor, so the handlers are registered as soon as the
        // module is constructed, before any later use of it.
        registerHandlers();
    }

    private void registerHandlers() {
        registerHandler("circleNews", CircleNewsHandler.class);
        registerHandler("circleMyNews", CircleMyNewsHandler.class);
        registerHandler("circleMyMessage", CircleMyMessageHandler.class);
    }
}
