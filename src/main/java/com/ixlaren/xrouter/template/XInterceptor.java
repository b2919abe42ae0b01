/*
 * Provider that processes a postcard and reports through the supplied callback.
 */
package com.ixlaren.xrouter.template;

import com.ixlaren.xrouter.core.XInterceptorCallback;
import com.ixlaren.xrouter.core.XPostcard;

public interface XInterceptor extends XProvider {

    void process(XPostcard postcard, XInterceptorCallback call);
}
