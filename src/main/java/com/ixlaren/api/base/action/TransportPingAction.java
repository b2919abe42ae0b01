/*
 * Checks that a node answers by calling the transport service's ping on it. The empty transport
 * reply becomes the shared empty action response for the caller, and any failure is passed on
 * unchanged. The node is picked from the request's node id, or is the default node when that id is
 * blank.
 */
package com.ixlaren.api.base.action;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ActionResponse;
import com.ixlaren.api.base.model.PingRequest;
import com.ixlaren.api.support.BaseTransportAction;
import com.ixlaren.common.Strings;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.TransportRequestOptions;
import com.ixlaren.transport.TransportResponse;
import com.ixlaren.transport.TransportService;

/**
 * 通道心跳检测。
 *
 */
public class TransportPingAction extends BaseTransportAction<PingRequest, ActionResponse> {
    @Inject
    public TransportPingAction(Settings settings, TransportService transportService, ThreadPool threadPool) {
        super(settings, transportService, threadPool);
    }

    @Override
    protected String transportAction() {
        return PingAction.NAME;
    }

    @Override
    protected void doExecute(final PingRequest request, final ActionListener<ActionResponse> listener) {
        // A non-blank id that is not among the connected nodes gives null from the map lookup, and
        // that null goes straight to ping.
        DiscoveryNode node = Strings.isBlank(request.getNodeId())?transportService.defaultNode():transportService.connectedNodes().get(request.getNodeId());
        transportService.ping(node,new ActionListener<TransportResponse.Empty>() {
            @Override
            public void onResponse(TransportResponse.Empty empty) {
                // The ping reply holds nothing to copy, so every success reports the same shared
                // empty instance; callers can only tell success from failure.
                listener.onResponse(ActionResponse.EmptyActionResponse.INSTANCE);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
        TransportRequestOptions.options().withEncrypt(false);
    }

}
