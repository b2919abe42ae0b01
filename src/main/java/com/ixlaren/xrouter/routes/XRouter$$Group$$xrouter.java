/*
 * Adds the router's two X_PROVIDER routes, for autowiring and interceptors, to the table it is
 * handed, each under its path and in group xrouter. XRouter$$Root$$xrouterapi maps that group to
 * this class, and XRouter$$Providers$$xrouterapi names the same paths so lookups by service name
 * resolve here.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.core.AutowiredServiceImpl;
import com.ixlaren.xrouter.core.InterceptorServiceImpl;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "xrouter": the router's own services (@XRoute on AutowiredServiceImpl and
 * InterceptorServiceImpl).
 */
public class XRouter$$Group$$xrouter implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/xrouter/service/autowired", XRouteMeta.build(RouteType.X_PROVIDER, AutowiredServiceImpl.class,
                "/xrouter/service/autowired", "xrouter", null, -1));
        routes.put("/xrouter/service/interceptor", XRouteMeta.build(RouteType.X_PROVIDER, InterceptorServiceImpl.class,
                "/xrouter/service/interceptor", "xrouter", null, -1));
    }
}
