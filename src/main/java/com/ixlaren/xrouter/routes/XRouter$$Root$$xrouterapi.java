/*
 * Maps the single group name xrouter to XRouter$$Group$$xrouter, the class that loads the router's
 * own service routes.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.xrouter.template.XRouteGroup;
import com.ixlaren.xrouter.template.XRouteRoot;

import java.util.Map;

/**
 * Route table of the xrouter-api component: its groups.
 */
public class XRouter$$Root$$xrouterapi implements XRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends XRouteGroup>> routes) {
        routes.put("xrouter", XRouter$$Group$$xrouter.class);
    }
}
