/*
 * Provider contract that takes a postcard and a callback and returns nothing, so any outcome must
 * reach the caller through those arguments.
 */
package com.ixlaren.xrouter.service;

import com.ixlaren.xrouter.core.XInterceptorCallback;
import com.ixlaren.xrouter.core.XPostcard;
import com.ixlaren.xrouter.template.XProvider;

public interface InterceptorService extends XProvider {

    /**
     * Do interceptions
     */
    void doInterceptions(XPostcard postcard, XInterceptorCallback callback);
}
