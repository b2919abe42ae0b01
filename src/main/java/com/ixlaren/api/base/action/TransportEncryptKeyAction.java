/*
 * Sends an encryptKey request to a chosen node with encryption turned off. When the reply arrives,
 * it stores the returned key as an attribute of the channel named in the reply, then passes the
 * reply to the caller's listener. The target is found through the request's node id, falling back
 * to the transport service's default node when that id is blank. Failures go straight to the
 * listener, and no key is stored.
 */
package com.ixlaren.api.base.action;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.base.model.EncryptKeyRequest;
import com.ixlaren.api.base.model.EncryptKeyResponse;
import com.ixlaren.api.support.BaseTransportAction;
import com.ixlaren.common.Strings;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.TransportException;
import com.ixlaren.transport.TransportRequestOptions;
import com.ixlaren.transport.TransportResponseHandler;
import com.ixlaren.transport.TransportService;

public class TransportEncryptKeyAction extends BaseTransportAction<EncryptKeyRequest, EncryptKeyResponse> {
    /**
     * 构造支持<code>encryptKey</code>动作的传输动作对象。
     *
     * @param settings         配置对象。
     * @param transportService 传输服务。
     * @param threadPool       线程池服务。
     */
    @Inject
    public TransportEncryptKeyAction(final Settings settings, final TransportService transportService, final ThreadPool threadPool) {
        super(settings, transportService, threadPool);
    }


    @Override
    protected String transportAction() {
        return EncryptKeyAction.NAME;
    }

    @Override
    protected void doExecute(EncryptKeyRequest request, ActionListener<EncryptKeyResponse> listener) {
        String nodeId = request.getNodeId();
        // A blank id picks the default node; a non-blank id that is not among the connected nodes
        // gives null from the map lookup, and that null is passed to sendRequest as is.
        DiscoveryNode node = Strings.isBlank(nodeId)?transportService.defaultNode():transportService.connectedNodes().get(nodeId);
        TransportRequestOptions.options().withEncrypt(false);
        transportService.sendRequest(node, transportAction(), request, TransportRequestOptions.options().withEncrypt(false), new TransportResponseHandler<EncryptKeyResponse>() {
            @Override
            public EncryptKeyResponse newInstance() {
                // Reply objects are named with this action's name, matching what
                // EncryptKeyAction.newResponse produces.
                return new EncryptKeyResponse(transportAction());
            }


            @Override
            public void handleResponse(final EncryptKeyResponse response) {
                String channelId = response.getChannelId();
                //设置通道秘钥
                transportService.setChannelAttribute(channelId, "channel_encrypt_key", response.getKey());
                listener.onResponse(response);

            }

            @Override
            public void handleException(final TransportException exp) {

                listener.onFailure(exp);
            }

            @Override
            public String executor() {
                // Replies and failures for this request are handled on the pool named "fixed".
                return "fixed";
            }
        });
    }


}
