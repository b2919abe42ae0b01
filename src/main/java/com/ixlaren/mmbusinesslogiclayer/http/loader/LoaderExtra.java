/*
 * Holds extra load options in a string-keyed map; only the load key alias is stored, and it reads
 * back as null when never set.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 是以多种选项方式的额外加载参数
 */
public class LoaderExtra {

    private Map<String, Object> extra = new HashMap<String, Object>();

    public void putLoadKeyAlias(String alias) {
        extra.put("loadKeyAlias", alias);
    }

    public String getLoadKeyAlias() {
        return (String) extra.get("loadKeyAlias");
    }
}
