/*
 * Base contract for providers: one init hook with no arguments or result.
 */
package com.ixlaren.xrouter.template;

public interface XProvider {

    void init();
}
