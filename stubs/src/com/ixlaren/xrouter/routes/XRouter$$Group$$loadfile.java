// Stand-in for the XRouter index the annotation processor generates for the loadfilelibrary component (its routes).
package com.ixlaren.xrouter.routes;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.template.XRouteGroup;
import com.vincent.loadfilelibrary.LoadFileServiceImpl;

import java.util.Map;

/**
 * Routes of group "loadfile": the document preview service.
 */
public class XRouter$$Group$$loadfile implements XRouteGroup {

    @Override
    public void loadInto(Map<String, XRouteMeta> routes) {
        routes.put("/loadfile/service/preview", XRouteMeta.build(RouteType.X_PROVIDER, LoadFileServiceImpl.class,
                "/loadfile/service/preview", "loadfile", null, -1));
    }
}
