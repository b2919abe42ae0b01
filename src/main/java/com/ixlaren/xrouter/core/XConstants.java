/*
 * Names used to locate generated classes; for a class com.a.Foo, the injector is
 * com.a.Foo$$XRouter$$Autowired.
 */
package com.ixlaren.xrouter.core;

public interface XConstants {
    String TAG = "XRouter::";

    String SDK_NAME = "XRouter";

    String SEPARATOR = "$$";

    String DOT = ".";

    String ROUTE_ROOT_PACKAGE = "com.ixlaren.xrouter.routes";

    String SUFFIX_ROOT = "Root";

    String SUFFIX_PROVIDERS = "Providers";

    String SUFFIX_AUTOWIRED = "$$XRouter$$Autowired";

    String SUFFIX_INTERCEPTORS = "Interceptors";

}
