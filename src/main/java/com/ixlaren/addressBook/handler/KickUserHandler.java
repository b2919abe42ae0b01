/*
 * Handles the "kick" push: the request body is read as a Kick and fired to API listeners, with no
 * local state changed.
 */
package com.ixlaren.addressBook.handler;

import com.ixlaren.addressBook.response.Kick;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;

public class KickUserHandler extends BaseBizTransportReceiveHandler<JimRequest> {
    @Override
    public JimRequest newInstance() {
        // Returns an empty JimRequest as the request template.
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "kick";
    }

    @Override
    public void doMessageReceived(final Context context, final JimRequest request, TransportChannel channel) throws Exception {
        final Kick kick = request.asClass(Kick.class);
        fireApiObj(kick);
    }
}
