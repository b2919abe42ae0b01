/*
 * Handles circleMyNews requests the same way as circleMyMessage, extracting the unread field and
 * firing it as an int.
 */
package com.ixlaren.circle.handler;

import com.google.inject.Inject;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.event.EventManager;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;

public class CircleMyNewsHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    /**
     * Filled by Guice field injection after construction, so it is still null inside the
     * constructor.
     */
    @Inject
    EventManager eventManager;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "circleMyNews";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        // Narrowing from double truncates toward zero, so an unread value of 4.6 fires as 4 and
        // -1.5 fires as -1.
        int unread = (int) request.asMapObject().getDouble("unread");
        fireApiObj(unread);
    }
}
