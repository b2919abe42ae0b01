/*
 * Adds route metadata entries, keyed by string, into the given map.
 */
package com.ixlaren.xrouter.template;

import com.ixlaren.annotations.model.XRouteMeta;

import java.util.Map;

public interface XRouteGroup {

    void loadInto(Map<String, XRouteMeta> routes);
}
