/*
 * Handles a circleMyMessage request by reading its unread field as a number and passing the count
 * to fireApiObj.
 */
package com.ixlaren.circle.handler;

import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;

public class CircleMyMessageHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        // Must match the key this handler is registered under in HandlerModule.
        return "circleMyMessage";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        // The field is read as a double and narrowed: 3.0 becomes 3, 2.9 becomes 2, and values
        // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        int unread = (int) request.asMapObject().getDouble("unread");
        fireApiObj(unread);
    }
}
