/*
 * Guice module that maps each action to its transport class and exposes the mapping as an
 * unmodifiable Map<GenericAction, TransportAction>. The constructor registers the three base
 * actions, and registerAction can add more. configure then binds the classes as eager singletons
 * unless proxy is set, hands a copy of the registrations to ActionsProvider, and installs a
 * handler module that routes the ping action name to PingHandler. Registrations must happen before
 * configure runs, because the provider keeps its own copy from that point on.
 */
package com.ixlaren.api;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.ixlaren.api.base.action.EncryptKeyAction;
import com.ixlaren.api.base.action.JimAction;
import com.ixlaren.api.base.action.PingAction;
import com.ixlaren.api.base.action.TransportEncryptKeyAction;
import com.ixlaren.api.base.action.TransportJimAction;
import com.ixlaren.api.base.action.TransportPingAction;
import com.ixlaren.api.base.handler.PingHandler;
import com.ixlaren.api.service.BaseHandlerModule;
import com.ixlaren.api.support.TransportAction;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册基础api(JIM业务请求、encryptKey、ping)及其实现,绑定为Map&lt;GenericAction, TransportAction&gt;供ApiService使用;
 * 同时注册处理服务端ping的处理器。
 * proxy为true时不把TransportAction绑定为提前创建的单例(由第一次使用时创建)
 */
public class BaseActionModule extends AbstractModule {

    /**
     * When false, every registered transport class is bound as an eager singleton. When true, no
     * explicit binding is made, and instances come from the injector only when the provider asks
     * for them.
     */
    private final boolean proxy;

    /**
     * Insertion order is kept. Because GenericAction equality uses only the name, registering a
     * second action with the same name replaces the class but keeps the first entry's position.
     */
    private final Map<GenericAction, Class<? extends TransportAction>> actions = new LinkedHashMap<GenericAction, Class<? extends TransportAction>>();

    public BaseActionModule(boolean proxy) {
        this.proxy = proxy;
        registerAction(JimAction.INSTANCE, TransportJimAction.class);
        registerAction(EncryptKeyAction.INSTANCE, TransportEncryptKeyAction.class);
        registerAction(PingAction.INSTANCE, TransportPingAction.class);
    }

    public <Request extends ActionRequest, Response extends ActionResponse> void registerAction(
            GenericAction<Request, Response> action, Class<? extends TransportAction<Request, Response>> transportAction) {
        actions.put(action, transportAction);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void configure() {
        if (!proxy) {
            for (Class<? extends TransportAction> clazz : actions.values()) {
                // Eager singletons are built when the injector is created, so a failing
                // constructor stops injector creation instead of the first call.
                bind(clazz).asEagerSingleton();
            }
        }
        bind(new TypeLiteral<Map<GenericAction, TransportAction>>() {
        }).toProvider(new ActionsProvider(actions));
        BaseHandlerModule handlers = new BaseHandlerModule();
        handlers.registerHandler(PingAction.NAME, PingHandler.class);
        install(handlers);
    }

    /**
     * 由injector取得每个TransportAction实例
     */
    static class ActionsProvider implements Provider<Map<GenericAction, TransportAction>> {
        private final Map<GenericAction, Class<? extends TransportAction>> actions;

        @Inject
        Injector injector;

        ActionsProvider(Map<GenericAction, Class<? extends TransportAction>> actions) {
            this.actions = new LinkedHashMap<GenericAction, Class<? extends TransportAction>>(actions);
        }

        @Override
        public Map<GenericAction, TransportAction> get() {
            Map<GenericAction, TransportAction> map = new LinkedHashMap<GenericAction, TransportAction>();
            for (Map.Entry<GenericAction, Class<? extends TransportAction>> entry : actions.entrySet()) {
                // Each get() builds a fresh map, and every value is resolved through the injector
                // using that class's own binding.
                map.put(entry.getKey(), injector.getInstance(entry.getValue()));
            }
            return Collections.unmodifiableMap(map);
        }
    }
}
