/*
 * Registers route group classes, keyed by string, into the given map.
 */
package com.ixlaren.xrouter.template;

import java.util.Map;

public interface XRouteRoot {

    void loadInto(Map<String, Class<? extends XRouteGroup>> routes);
}
