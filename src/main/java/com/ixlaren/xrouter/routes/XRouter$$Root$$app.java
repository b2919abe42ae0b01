/*
 * Maps each group name of the app component to the class that loads that group's routes, so a
 * group's table can be found by name: app, config, image, voip and wallet.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.xrouter.template.XRouteGroup;
import com.ixlaren.xrouter.template.XRouteRoot;

import java.util.Map;

/**
 * Route table of the app component: its groups.
 */
public class XRouter$$Root$$app implements XRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends XRouteGroup>> routes) {
        routes.put("app", XRouter$$Group$$app.class);
        routes.put("config", XRouter$$Group$$config.class);
        routes.put("image", XRouter$$Group$$image.class);
        routes.put("voip", XRouter$$Group$$voip.class);
        routes.put("wallet", XRouter$$Group$$wallet.class);
    }
}
