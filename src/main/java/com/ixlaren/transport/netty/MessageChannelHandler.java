/*
 * Netty inbound handler that turns each decoded text line into either a reply to an earlier
 * request or an incoming request. Blank lines answer heartbeats through the ping handler, and
 * lines that are not JSON are first decrypted with the key stored on the channel. A message whose
 * action is "response" is matched by id to the pending TransportResponseHandler, which is removed
 * from transportServiceAdapter and completed on that handler's executor. Other messages are queued
 * on mSingleThreadLoop and dispatched to the handler registered for their type, possibly fanned
 * out to spawned handlers. Reader-idle events trigger a ping to the node mapped to the channel.
 */
package com.ixlaren.transport.netty;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JsonParameter;
import com.ixlaren.api.SingleThreadLoop;
import com.ixlaren.api.base.action.PingAction;
import com.ixlaren.common.Strings;
import com.ixlaren.common.codec.CodecFactory;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.event.EventManager;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.ResponseHandlerFailureTransportException;
import com.ixlaren.transport.SpawnTransportRequestHandlers;
import com.ixlaren.transport.TransportContext;
import com.ixlaren.transport.TransportException;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportRequestHandler;
import com.ixlaren.transport.TransportResponse;
import com.ixlaren.transport.TransportResponseHandler;
import com.ixlaren.transport.TransportSerializationException;
import com.ixlaren.transport.TransportServiceAdapter;
import com.ixlaren.transport.event.OnTransportRequestEvent;
import com.ixlaren.transport.event.OnTransportResponseEvent;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.AttributeKey;

import java.io.IOException;

/**
 * Sharable lets one instance sit in many pipelines, so all fields are shared across channels and
 * per-channel data such as the encryption key lives in channel attributes.
 */
@ChannelHandler.Sharable
public class MessageChannelHandler extends SimpleChannelInboundHandler<String> {

    private final TransportServiceAdapter transportServiceAdapter;
    private final NettyTransport transport;
    private final EventManager eventManager;
    private ThreadPool threadPool;

    private SingleThreadLoop mSingleThreadLoop;

    /**
     * The service adapter is fetched from the transport once here and reused for pings,
     * pending-response lookup and handler lookup.
     */
    MessageChannelHandler(NettyTransport transport, EventManager eventManager, ThreadPool threadPool, SingleThreadLoop singleThreadLoop) {
        this.transportServiceAdapter = transport.transportServiceAdapter();
        this.transport = transport;
        this.eventManager = eventManager;
        this.threadPool = threadPool;
        this.mSingleThreadLoop = singleThreadLoop;
    }

    public TransportServiceAdapter getTransportServiceAdapter() {
        return transportServiceAdapter;
    }

    public NettyTransport getTransport() {
        return transport;
    }


    /**
     * It does not call super, so idle events and any other user events stop here and are not
     * passed further along the pipeline.
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (IdleStateEvent.class.isAssignableFrom(evt.getClass())) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state() == IdleState.READER_IDLE) {
                // 长时间未进行读的时候,发送ping请求
                DiscoveryNode node = transport.getNodeByChannel(ctx.channel());
                // A channel with no mapped node gets no ping, and both listener callbacks only
                // write debug logs.
                if (node != null) {
                    transportServiceAdapter.ping(node, new ActionListener<TransportResponse.Empty>() {

                        @Override
                        public void onResponse(TransportResponse.Empty empty) {
                            JimLog.debug("ping....[" + node + "]  connected ");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            JimLog.debug("ping....[" + node + "] has disconnected,close channel");
                        }
                    });
                }
            }
        }
    }

    /**
     * 读取到一条消息时调用,空消息按心跳处理
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String message) throws Exception {

        // Blank lines act as heartbeats: they bypass parsing and request-id accounting and go
        // straight to the ping handler.
        if (Strings.isBlank(message)) {
            /**
             * 心跳检测响应
             */
            NettyTransportChannel transportChannel = new NettyTransportChannel(transport, "ping", ctx.channel(), null);
            // The ping handler is called with a null context and a null request, so it must not
            // depend on either.
            transportServiceAdapter.handler(PingAction.INSTANCE.name()).messageReceived(null, null, transportChannel);
            return;
        }
        // Any text that is not valid JSON is taken as encrypted; without a stored key, the text is
        // passed to the parser unchanged.
        if (!GsonUtils.isJson(message)) {
            AttributeKey<String> attrKey = AttributeKey.valueOf("channel_encrypt_key");
            String encryptKey = ctx.channel().attr(attrKey).get();
            if (encryptKey != null) {
                message = CodecFactory.defaultCodec().decrypt(message, encryptKey);
            }
        }

        JsonParameter jsonParameter = new JsonParameter();
        jsonParameter.toJsonObject(message);

        String requestId = jsonParameter.getId();
        if (requestId != null && message != null) {
            // Received bytes are counted with the platform default charset, and only when an id is
            // present.
            transportServiceAdapter.received(requestId, message.getBytes().length);
        }
        // A fresh context is made per message and handed to the response event or to every request
        // handler of this message.
        Context context = TransportContext.newInstance();
        // getAction marks the message kind: "response" completes an earlier outgoing call, and
        // anything else is a request whose getType selects the handler.
        if ("response".equals(jsonParameter.getAction())) {
            if (requestId == null) {
                JimLog.error("read response from channel requestId is null:" + message);
            } else {
                // remove makes the match one-shot: a second reply with the same id finds no
                // handler and is only logged.
                TransportResponseHandler handler = transportServiceAdapter.remove(requestId);
                if (handler == null) {
                    JimLog.error("read response from channel and no handler: " + message);
                } else {
                    handleResponse(context, ctx.channel(), jsonParameter, handler);
                }
            }
        } else {
            handleRequest(context, ctx.channel(), jsonParameter, requestId);
        }
    }


    /**
     * Flushes once per read batch, pushing out any writes that were queued without a flush during
     * the read.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        ctx.flush();
    }

    /**
     * Errors are forwarded to NettyTransport.exceptionCaught instead of being handled here.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        transport.exceptionCaught(ctx, cause);
    }


    /**
     * Runs on the executor named by the handler. Failures while parsing, inside the handler, or
     * while firing the response event are routed to handleException instead of escaping the task.
     */
    private void handleResponse(Context context, final Channel channel, final JsonParameter jsonParameter, final TransportResponseHandler handler) {
        threadPool.executor(handler.executor())
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh instance supplies the target class for parsing and serves as the
                        // fallback when the reply has no data.
                        TransportResponse response = handler.newInstance();
                        try {
                            TransportResponse parsed = jsonParameter.toData(response.getClass());
                            // A reply without data keeps the handler's fresh instance.
                            if (parsed != null) {
                                response = parsed;
                            }
                            // The reply's metadata is exposed as headers; _action holds the
                            // message type and _channel_id the short Netty channel id.
                            response.putHeader("_code", jsonParameter.getCode());
                            response.putHeader("_id", jsonParameter.getId());
                            response.putHeader("_action", jsonParameter.getType());
                            response.putHeader("_msg", jsonParameter.getMsg());
                            response.putHeader("_channel_id", channel.id().asShortText());
                            response.putHeader("_json_parameter", jsonParameter);
                        } catch (Throwable e) {
                            // A parsing error skips both handleResponse and the response event.
                            handleException(handler, new TransportSerializationException("Failed to deserialize response of type [" +
                                    response.getClass().getName() + "]", e));
                            return;
                        }
                        try {
                            handler.handleResponse(response);
                            // The event fires only after the handler returns normally; if firing
                            // throws, the handler also receives a
                            // ResponseHandlerFailureTransportException.
                            eventManager.fire(new OnTransportResponseEvent(context, jsonParameter.getType(), jsonParameter));
                        } catch (Throwable e) {
                            handleException(handler, new ResponseHandlerFailureTransportException(e));
                        }
                    }
                });
    }


    /**
     * Turns any throwable into a TransportException and keeps the original as its cause; for
     * example, an IllegalStateException becomes a TransportException with the same message.
     */
    private void handleException(TransportResponseHandler handler, Throwable error) {

        if (!(error instanceof TransportException)) {
            error = new TransportException(error.getMessage(), error);
        }
        TransportException rtx = (TransportException) error;
        try {
            // Exceptions from the handler's own error path are logged and swallowed, so the
            // executor task ends normally.
            handler.handleException(rtx);
        } catch (Throwable e) {
            JimLog.error("failed to handle exception response [{" + handler + "}]");
        }
    }

    /**
     * All the work, including parsing, runs inside the queued task, so errors there are logged by
     * its catch block and never reach exceptionCaught.
     */
    private void handleRequest(Context context, final Channel channel, final JsonParameter jsonParameter, String requestId) throws IOException {
        // 请求在单线程循环中依次处理
        mSingleThreadLoop.enqueue(() -> {

            try {
                String action = jsonParameter.getType();
                NettyTransportChannel transportChannel = new NettyTransportChannel(transport, action, channel, requestId);
                TransportRequestHandler handler = transportServiceAdapter.handler(action);
                if (handler != null) {
                    // The first parse uses the top-level handler's request type; a
                    // TransportSerializationException here aborts the whole task, so no handler
                    // runs and no request event fires.
                    TransportRequest firstRequest = toTransportRequest(jsonParameter, handler);
                    firstRequest.putHeader("_id", jsonParameter.getId());
                    firstRequest.putHeader("_action", jsonParameter.getType());
                    firstRequest.putHeader("_json_parameter", jsonParameter);
                    TransportRequest currentRequest = firstRequest;
                    // A spawning handler is not called itself; only the handlers it returns
                    // receive the request, in iteration order.
                    if (handler instanceof SpawnTransportRequestHandlers) {
                        Iterable<? extends TransportRequestHandler> spawned = ((SpawnTransportRequestHandlers) handler).spawnHandlers();
                        for (TransportRequestHandler h : spawned) {
                            // Reset on each pass so that one spawned handler's re-parsed request
                            // does not carry over to the next.
                            currentRequest = firstRequest;
                            // Handlers expecting the same request class share firstRequest, and
                            // the others get their own parse with the same headers; for example,
                            // with firstRequest of class A and h creating class B, the JSON is
                            // parsed again into a B.
                            if (h.newInstance().getClass() != firstRequest.getClass()) {
                                currentRequest = toTransportRequest(jsonParameter, h);
                                currentRequest.putHeader("_id", jsonParameter.getId());
                                currentRequest.putHeader("_action", jsonParameter.getType());
                                currentRequest.putHeader("_json_parameter", jsonParameter);
                            }
                            // Each call has its own try block, so one failing handler does not
                            // stop the rest.
                            handleRequest(context, transportChannel, currentRequest, requestId, action, h);
                        }
                    } else {
                        handleRequest(context, transportChannel, currentRequest, requestId, action, handler);
                    }


                } else {
                    JimLog.error("read request from channel and no handler: " + jsonParameter);
                }
                // Fired after all handlers return, even when no handler matched the type.
                eventManager.fire(new OnTransportRequestEvent(context, action, jsonParameter, transportChannel));
            } catch (Exception ex) {
                JimLog.error("handle request error," + jsonParameter, ex);
            }

        });
    }

    /**
     * Returns either the handler's fresh instance or the parsed one, with an "action" header set
     * to the message type; any failure, including one from putHeader, becomes a
     * TransportSerializationException naming that type.
     */
    private TransportRequest toTransportRequest(JsonParameter jsonParameter, TransportRequestHandler handler) {
        TransportRequest request = handler.newInstance();
        String action = jsonParameter.getType();
        try {
            TransportRequest parsed = jsonParameter.toData(request.getClass());
            // A push without data keeps the handler's fresh instance.
            if (parsed != null) {
                request = parsed;
            }
            request.putHeader("action", action);
            return request;
        } catch (Throwable e) {
            throw new TransportSerializationException("Failed to deserialize request of action [" + action + "]", e);
        }
    }

    /**
     * Handler exceptions are logged and passed to sendResponse(Throwable); an IOException from
     * that send is logged with both exceptions and not rethrown.
     */
    private void handleRequest(Context context, NettyTransportChannel transportChannel, TransportRequest request, String requestId, String action, TransportRequestHandler handler) throws IOException {
        try {
            handler.messageReceived(context, request, transportChannel);
        } catch (Exception e) {
            JimLog.error("handle server Request failed.", e);
            try {
                transportChannel.sendResponse(e);
            } catch (IOException e1) {
                JimLog.warn("Failed to send error message back to server for action [" + action + "]", e);
                JimLog.warn("Actual Exception", e1);
            }
        }
    }

}
