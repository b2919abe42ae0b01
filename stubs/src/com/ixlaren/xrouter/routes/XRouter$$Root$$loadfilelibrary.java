// Stand-in for the XRouter index the annotation processor generates for the loadfilelibrary component (its route groups).
package com.ixlaren.xrouter.routes;

import com.ixlaren.xrouter.template.XRouteGroup;
import com.ixlaren.xrouter.template.XRouteRoot;

import java.util.Map;

/**
 * Route table of the file-loading component: its one group.
 */
public class XRouter$$Root$$loadfilelibrary implements XRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends XRouteGroup>> routes) {
        routes.put("loadfile", XRouter$$Group$$loadfile.class);
    }
}
