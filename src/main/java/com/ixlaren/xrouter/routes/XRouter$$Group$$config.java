/*
 * Adds the one route of group config, keyed by its path, as an X_PROVIDER route whose destination
 * is BuiltinConfigServiceImpl; completion then looks up that class's instance in Warehouse.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.config.BuiltinConfigServiceImpl;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "config" (@XRoute on BuiltinConfigServiceImpl).
 */
public class XRouter$$Group$$config implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/config/service/builtinConfig", XRouteMeta.build(RouteType.X_PROVIDER,
                BuiltinConfigServiceImpl.class, "/config/service/builtinConfig", "config", null, -1));
    }
}
