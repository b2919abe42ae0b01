/*
 * Forwards a generic JimRequest over the transport service and relays the reply or the failure to
 * the caller's listener. The target action and send options come from the request itself, not from
 * a fixed action name. Each outcome is logged through PrettyJimLogUtil before the listener is
 * called, and a per-handler flag keeps logging to a single entry.
 */
package com.ixlaren.api.base.action;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.BaseTransportAction;
import com.ixlaren.common.util.PrettyJimLogUtil;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.TransportException;
import com.ixlaren.transport.TransportResponseHandler;
import com.ixlaren.transport.TransportService;

public class TransportJimAction extends BaseTransportAction<JimRequest, JimResponse> {

    /**
     * 构造传输动作对象。
     *
     * @param settings         配置对象。
     * @param transportService 传输服务。
     * @param threadPool       线程池服务。
     */
    @Inject
    public TransportJimAction(final Settings settings, final TransportService transportService, final ThreadPool threadPool) {
        super(settings, transportService, threadPool);
    }


    @Override
    protected String transportAction() {
        return null;
    }

    @Override
    protected void doExecute(final JimRequest request, final ActionListener<JimResponse> listener) {
        // No node is chosen here: the request's own action() and options() decide where it goes
        // and how it is sent.
        transportService.sendRequest(request.action(), request, request.options(), new TransportResponseHandler<JimResponse>() {
            // A new handler is built for each doExecute call, so this flag is per request; once
            // set, later log calls do nothing, so a reply followed by an exception logs only the
            // reply.
            private volatile boolean logFlag;

            @Override
            public JimResponse newInstance() {
                return new JimResponse();
            }

            @Override
            public void handleResponse(final JimResponse response) {
                log(response, null);
                listener.onResponse(response);
            }

            @Override
            public void handleException(final TransportException ex) {
                log(null, ex);
                listener.onFailure(ex);
            }

            // Callers pass exactly one non-null argument; if both were null, nothing would be
            // logged but the flag would still be set.
            private void log(JimResponse response, final TransportException ex) {
                if (!logFlag) {
                    logFlag = true;
                    if (response != null) {
                        PrettyJimLogUtil.logJimResponse(request, response);
                    } else if (ex != null) {
                        PrettyJimLogUtil.logJimFailure(request, ex);
                    }
                }
            }

            @Override
            public String executor() {
                return "fixed";
            }
        });
    }
}
