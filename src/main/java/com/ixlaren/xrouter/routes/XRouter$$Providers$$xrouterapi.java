/*
 * Maps the router's own service interfaces, AutowiredService and InterceptorService, to their
 * implementations' route data, keyed by interface name for Logic.buildProvider. The paths and
 * group xrouter must stay equal to those in XRouter$$Group$$xrouter, or the route lookup in
 * completion finds nothing and throws.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.core.AutowiredServiceImpl;
import com.ixlaren.xrouter.core.InterceptorServiceImpl;
import com.ixlaren.xrouter.template.XProviderGroup;

import java.util.Map;

/**
 * Services of the xrouter-api component, keyed by the service interface's name.
 */
public class XRouter$$Providers$$xrouterapi implements XProviderGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> providers) {
        providers.put("com.ixlaren.xrouter.service.AutowiredService", XRouteMeta.build(RouteType.X_PROVIDER,
                AutowiredServiceImpl.class, "/xrouter/service/autowired", "xrouter", null, -1));
        providers.put("com.ixlaren.xrouter.service.InterceptorService", XRouteMeta.build(RouteType.X_PROVIDER,
                InterceptorServiceImpl.class, "/xrouter/service/interceptor", "xrouter", null, -1));
    }
}
