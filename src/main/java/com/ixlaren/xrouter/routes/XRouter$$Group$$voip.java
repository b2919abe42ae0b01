/*
 * Adds group voip's one X_PROVIDER route under its path; the provider table's VoipService entry
 * names the same path and group, which is how a lookup by service name reaches it.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.voiplib.StandInVoipService;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "voip" (@XRoute on the call service).
 */
public class XRouter$$Group$$voip implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/voip/service/call", XRouteMeta.build(RouteType.X_PROVIDER,
                StandInVoipService.class, "/voip/service/call", "voip", null, -1));
    }
}
