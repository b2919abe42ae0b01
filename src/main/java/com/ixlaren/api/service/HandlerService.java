/*
 * Registers every request handler collected by BaseHandlerModule with the transport service when
 * this component starts. For each entry, it fetches the handler object from IJim by its class and
 * registers it under the entry's action name.
 */
package com.ixlaren.api.service;

import com.google.inject.Inject;
import com.ixlaren.IJim;
import com.ixlaren.common.component.AbstractLifecycleComponent;
import com.ixlaren.exception.JimException;
import com.ixlaren.settings.Settings;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportService;

import java.util.Set;

public class HandlerService extends AbstractLifecycleComponent<HandlerService> {
    Set<BaseHandlerModule.ActionHandlerEntry> handlers;
    TransportService transportService;
    IJim iJim;

    @Inject
    public HandlerService(Settings settings,Set<BaseHandlerModule.ActionHandlerEntry> handlers, TransportService transportService,IJim iJim) {
        super(settings);
        this.handlers = handlers;
        this.transportService = transportService;
        this.iJim = iJim;
    }

    @Override
    protected void doStart() throws JimException {


        // Registration happens in doStart, not in the constructor, so handlers receive requests
        // only after the lifecycle starts this component.
        for (BaseHandlerModule.ActionHandlerEntry<TransportRequest> entry:handlers) {
            transportService.registerHandler(entry.action,iJim.getInstance(entry.transportRequestHandler));
        }
    }

    @Override
    protected void doStop() throws JimException {
        // Stopping only delegates to doClose, which has an empty body, so handlers registered at
        // start are not removed here.
        this.doClose();
    }

    @Override
    protected void doClose() throws JimException {

    }
}
