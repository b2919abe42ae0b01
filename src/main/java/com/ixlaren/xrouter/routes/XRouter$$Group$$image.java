/*
 * Adds group image's only route, an X_PROVIDER pointing at TypedImageServiceImpl; its path and
 * group match the app provider table's TypedImageService entry, so completion finds it.
 */
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.memobile.image.TypedImageServiceImpl;
import com.ixlaren.xrouter.template.XRouteGroup;

import java.util.Map;

/**
 * Routes of group "image" (@XRoute on TypedImageServiceImpl).
 */
public class XRouter$$Group$$image implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/image/service/typedImage", XRouteMeta.build(RouteType.X_PROVIDER,
                TypedImageServiceImpl.class, "/image/service/typedImage", "image", null, -1));
    }
}
