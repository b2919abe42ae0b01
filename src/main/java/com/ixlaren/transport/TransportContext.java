/*
 * Context subclass whose static factory returns a new instance typed as Context.
 */
package com.ixlaren.transport;

import com.ixlaren.common.util.Context;

public class TransportContext extends Context {

    public static Context newInstance(){
        return new TransportContext();
    }

}
