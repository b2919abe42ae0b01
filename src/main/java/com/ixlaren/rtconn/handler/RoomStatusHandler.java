/*
 * Receives "status" messages from the transport, converts each request's payload into a RoomStatus
 * object and publishes that object through the inherited fireApiObj.
 */
package com.ixlaren.rtconn.handler;

import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.rtconn.model.RoomStatus;
import com.ixlaren.transport.TransportChannel;

public class RoomStatusHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        // Must match the key that HandlerModule registers for this class, "status".
        return "status";
    }

    @Override
    public void doMessageReceived(Context ctx, JimRequest message, TransportChannel channel) throws Exception {

        RoomStatus roomStatus =message.asClass(RoomStatus.class);

        fireApiObj(roomStatus);
    }
}
