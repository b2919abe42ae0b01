/*
 * Fills a caller-supplied map from string keys to route metadata.
 */
package com.ixlaren.xrouter.template;

import com.ixlaren.annotations.model.XRouteMeta;

import java.util.Map;

public interface XProviderGroup {

    void loadInto(Map<String, XRouteMeta> providers);
}
