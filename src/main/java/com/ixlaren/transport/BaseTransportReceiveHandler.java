package com.ixlaren.transport;

import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.PrettyJimLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：接收请求处理器的基类
 *
 */
public abstract class BaseTransportReceiveHandler<T extends TransportRequest> implements TransportRequestHandler<T> {

    @Override
    public void messageReceived(Context context, T request, TransportChannel channel) throws Exception {
        // A single request takes the batch path, so logging, filtering and the auto response apply
        // to it the same way.
        messagesReceived(context, Collections.singletonList(request), channel);
    }

    @Override
    public void messagesReceived(Context context, List<T> requests, TransportChannel channel) throws Exception {
        // Only JimRequest instances are logged; other requests pass on without being logged.
        List<JimRequest> loggable = new ArrayList<>();
        for (T t : requests) {
            if (t instanceof JimRequest)
                loggable.add((JimRequest) t);
        }

        //记录消息
        PrettyJimLogUtil.logJimBizRequests(loggable);

        // filter may return null or an empty list. No handler runs then, but the auto response is
        // still sent.
        List<T> validated = filter(context, requests, channel);

        if (validated != null && !validated.isEmpty()) {
            // One surviving request goes to the single-request path and more go to the batch path,
            // so a subclass overriding only one of them misses the other case.
            if (validated.size() == 1) {
                onMessageReceived(context, validated.get(0), channel);
            } else {
                onMessagesReceived(context, validated, channel);
            }
        }

        // Sent after handling, even when nothing passed the filter. An exception from a handler
        // skips it.
        if (channel != null && autoResponse()) {
            channel.sendResponse(TransportResponse.Empty.INSTANCE);
        }
    }

    /**
     * 是否自动发送空响应
     *
     * @return boolean
     */
    protected boolean autoResponse() {
        return true;
    }

    /**
     * 处理单个请求
     *
     * @param context context
     * @param request request
     * @param channel channel
     * @throws Exception 处理异常
     */
    protected void onMessageReceived(Context context, T request, TransportChannel channel) throws Exception {
        doMessageReceived(context, request, channel);
    }

    /**
     * 处理多个请求
     *
     * @param context context
     * @param requests requests
     * @param channel channel
     * @throws Exception 处理异常
     */
    protected void onMessagesReceived(Context context, List<T> requests, TransportChannel channel) throws Exception {
        doMessagesReceived(context, requests, channel);
    }

    /**
     * 逐个处理请求
     *
     * @param context context
     * @param requests requests
     * @param channel channel
     * @throws Exception 处理异常
     */
    protected void doMessagesReceived(Context context, List<T> requests, TransportChannel channel) throws Exception {
        // Requests are handled in list order, and the first exception stops the rest.
        for (T t : requests) {
            doMessageReceived(context, t, channel);
        }
    }

    /**
     * 过滤请求,默认全部保留
     *
     * @param context context
     * @param request request
     * @param channel channel
     * @return 需要处理的请求
     */
    protected List<T> filter(Context context, List<T> request, TransportChannel channel) {
        return request;
    }

    protected abstract String apiKey();

    /**
     * 处理单个请求的具体实现
     *
     * @param context context
     * @param request request
     * @param channel channel
     * @throws Exception 处理异常
     */
    protected abstract void doMessageReceived(Context context, T request, TransportChannel channel) throws Exception;

}
