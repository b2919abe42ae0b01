/*
 * Listener-facing record of a reply that a response handler has already processed.
 * MessageChannelHandler fires it after handleResponse returns, passing the message type as action.
 * Unlike the request event, it carries no channel.
 */
package com.ixlaren.transport.event;

import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.util.Context;

/**
 * 处理完响应结果后触发
 */
public class OnTransportResponseEvent {

    /**
     * 请求上下文
     */
    private Context context;
    /**
     * 请求命令
     */
    private String action;

    /**
     * 请求参数
     */
    private JsonParameter parameter;

    public OnTransportResponseEvent(Context context, String action, JsonParameter parameter) {
        this.context = context;
        this.action = action;
        this.parameter = parameter;
    }

    public Context context() {
        return context;
    }

    public String action() {
        return action;
    }

    public JsonParameter parameter() {
        return parameter;
    }
}
