/*
 * Collects pairs of action name and request-handler class and turns them into Guice bindings. Each
 * handler class is bound as an eager singleton, and each pair is added to a multibound set of
 * ActionHandlerEntry that HandlerService reads at startup. registerHandler must be called before
 * configure runs, because configure reads the list only once.
 */
package com.ixlaren.api.service;

import com.google.inject.AbstractModule;
import com.ixlaren.common.inject.multibindings.Multibinder;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportRequestHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>功能：</b> 动作处理器配置基本操作类<br>
 * </p>
 */
public class BaseHandlerModule extends AbstractModule {

    private final List<ActionHandlerEntry> handlers = new ArrayList<>();

    /**
     * Each class given becomes its own entry under the same action name; passing no classes adds
     * nothing.
     */
    public <Request extends TransportRequest> void registerHandler(String action, Class<? extends TransportRequestHandler<Request>>... transportRequestHandlers) {
        for (Class<? extends TransportRequestHandler<Request>> transportRequestHandler : transportRequestHandlers) {
            handlers.add(new ActionHandlerEntry<Request>(action, transportRequestHandler));
        }
    }

    @Override
    protected final void configure() {
        Multibinder<ActionHandlerEntry> transportActionsBinder
                = Multibinder.newSetBinder(binder(), ActionHandlerEntry.class);

        for (ActionHandlerEntry entry : handlers) {
            // Binding the class itself lets the injector create the one handler object that
            // HandlerService later fetches by that class.
            bind(entry.transportRequestHandler).asEagerSingleton();
            transportActionsBinder.addBinding().toInstance(entry);
        }
    }

    static class ActionHandlerEntry<Request extends TransportRequest> {
        public final String action;
        public final Class<? extends TransportRequestHandler<Request>> transportRequestHandler;

        ActionHandlerEntry(final String action, Class<? extends TransportRequestHandler<Request>> transportRequestHandler) {
            this.action = action;
            this.transportRequestHandler = transportRequestHandler;
        }
    }
}
