package com.ixlaren.api;

import com.ixlaren.common.util.Context;

/**
 * 表示消息上下文
 */
public class MessageContext extends Context {

    /**
     * Returns a fresh MessageContext, typed as its Context base.
     */
    public static Context newInstance() {
        return new MessageContext();
    }
}
