/*
 * Handles circleNews requests by converting their body to a CircleNews object and firing it.
 */
package com.ixlaren.circle.handler;

import com.ixlaren.api.JimRequest;
import com.ixlaren.circle.model.CircleNews;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;

public class CircleNewsHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "circleNews";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        // asClass maps the whole request body onto CircleNews, whereas the sibling handlers read a
        // single field.
        fireApiObj(request.asClass(CircleNews.class));
    }
}
