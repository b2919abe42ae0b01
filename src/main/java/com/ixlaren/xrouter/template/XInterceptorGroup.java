/*
 * Fills a caller-supplied map of integer keys to interceptor classes.
 */
package com.ixlaren.xrouter.template;

import java.util.Map;

public interface XInterceptorGroup {

    void loadInto(Map<Integer, Class<? extends XInterceptor>> interceptors);
}
