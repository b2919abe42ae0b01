/*
 * Value object handed to listeners through the event manager. MessageChannelHandler fires it after
 * dispatching an incoming request, even when no handler matched the type. The included
 * NettyTransportChannel lets a listener write a reply tagged with the same request id.
 */
package com.ixlaren.transport.event;

import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.util.Context;
import com.ixlaren.transport.netty.NettyTransportChannel;

/**
 * 接受到请求的时候触发
 */
public class OnTransportRequestEvent {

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

    /**
     * 请求连接
     */
    private NettyTransportChannel transportChannel;


    /**
     * There are no setters, so the values given here are what every listener sees.
     */
    public OnTransportRequestEvent(Context context, String action, JsonParameter parameter, NettyTransportChannel transportChannel) {
        this.context = context;
        this.action = action;
        this.parameter = parameter;
        this.transportChannel = transportChannel;
    }

    public Context context() {
        return context;
    }

    public String action() {
        return action;
    }

    public NettyTransportChannel transportChannel() {
        return transportChannel;
    }

    public JsonParameter parameter() {
        return parameter;
    }
}
