/*
 * Maps the "status" key to RoomStatusHandler in the constructor, so the registration exists as
 * soon as the module is created.
 */
package com.ixlaren.rtconn;

import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.rtconn.handler.RoomStatusHandler;

public class HandlerModule extends BaseHandlerModule {


    public HandlerModule() {

        registerHandlers();
    }

    private void registerHandlers() {

        registerHandler("status", RoomStatusHandler.class);
    }

}
