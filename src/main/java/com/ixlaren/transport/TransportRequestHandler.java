/*
 * Handler contract for one request type: newInstance creates a request of that type, and
 * messageReceived or messagesReceived handles one request or a list, given a Context and a reply
 * channel.
 */
package com.ixlaren.transport;

import com.ixlaren.common.util.Context;

import java.util.List;

/**
 * <p>description：Service级的request处理器，处理所有该Service的请求
 *
 */
public interface TransportRequestHandler<T extends TransportRequest> {

    T newInstance();

    void messageReceived(final Context context, T request, TransportChannel channel) throws Exception;

    void messagesReceived(final Context context, List<T> request, TransportChannel channel) throws Exception;


}
