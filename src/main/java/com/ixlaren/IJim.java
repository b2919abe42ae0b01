/*
 * Declares the platform entry point without implementing it. Handler registration and module
 * loading return IJim so calls can be chained, and getInstance and injectMembers expose the
 * dependency injector for lookups by Key or by class.
 */
package com.ixlaren;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.ixlaren.api.service.ApiService;
import com.ixlaren.common.component.LifecycleComponent;
import com.ixlaren.common.log.Log;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.transport.TransportRequestHandler;

/**
 * jim平台入口:生命周期、依赖注入、服务端请求处理器注册以及全局属性
 */
public interface IJim extends LifecycleComponent<IJim>, Attributes {

    ApiService apiService();

    IJim registerHandler(String action, TransportRequestHandler handler);

    IJim removeHandler(String action);

    IJim addModules(Module... modules);

    <T> T getInstance(Key<T> key);

    <T> T getInstance(Class<T> type);

    Injector injectMembers(Object instance);

    void setLogger(Log logger);
}
