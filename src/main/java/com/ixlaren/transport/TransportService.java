/*
 * Sits between callers and a Transport: it sends requests, matches responses to them by a
 * generated request id, and hands requests pushed by the server to handlers registered per action.
 * Every outgoing request leaves a RequestHolder in clientHandlers until one path removes it: a
 * response arriving through the Adapter, a timeout, a disconnect of its node, a failed send, or
 * stopping the service. The Adapter is given to the Transport in doStart; through it the Transport
 * reports bytes, responses, handler lookups and connection changes, which are passed on to
 * connection listeners and EventManager events. Per-request byte counts sit in a bounded map until
 * read.
 */
package com.ixlaren.transport;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.base.action.PingAction;
import com.ixlaren.common.component.AbstractLifecycleComponent;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.event.EventManager;
import com.ixlaren.exception.JimException;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.event.OnNodeConnectedEvent;
import com.ixlaren.transport.event.OnNodeConnectingEvent;
import com.ixlaren.transport.event.OnNodeDisconnectedEvent;
import com.ixlaren.transport.event.OnNodeTransportExceptionEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * 客户端与服务端通信服务:
 * 发出请求并按请求id等待响应,分发服务端推送的请求到注册的处理器,
 * 维护连接状态并通知连接监听器与事件
 */
public class TransportService extends AbstractLifecycleComponent<TransportService> {

    protected final Transport transport;

    protected final ThreadPool threadPool;

    protected final EventManager eventManager;

    /**
     * Supplies the id that links each request to its holder in clientHandlers; it is configured
     * from the same settings.
     */
    private final RequestIdGenerator requestIdGenerator;

    /**
     * action -> 处理服务端请求的处理器
     */
    final ConcurrentMap<String, TransportRequestHandler> serverHandlers = new ConcurrentHashMap<String, TransportRequestHandler>();

    /**
     * 请求id -> 等待响应的处理器
     */
    final ConcurrentMap<String, RequestHolder> clientHandlers = new ConcurrentHashMap<String, RequestHolder>();

    /**
     * Copy-on-write, so the callbacks below can iterate while listeners are added or removed,
     * without a lock.
     */
    private final List<TransportConnectionListener> connectionListeners = new CopyOnWriteArrayList<TransportConnectionListener>();

    /**
     * An access-ordered LinkedHashMap capped at 1000 entries: adding a 1001st evicts the least
     * recently used one, so counts for requests nobody reads stop growing. Compound steps lock the
     * map itself, as stats() does.
     */
    private final Map<String, TransportStatsPerRequest> statsPerRequest = Collections.synchronizedMap(
            new LinkedHashMap<String, TransportStatsPerRequest>(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, TransportStatsPerRequest> eldest) {
                    return size() > 1000;
                }
            });

    /**
     * Timeout used by ping(), taken from transport.ping.timeout and ten seconds unless set.
     */
    private final TimeValue pingTimeout;

    final TransportServiceAdapter adapter = new Adapter();

    @Inject
    public TransportService(Settings settings, Transport transport, ThreadPool threadPool, EventManager eventManager) {
        super(settings);
        this.transport = transport;
        this.threadPool = threadPool;
        this.eventManager = eventManager;
        this.requestIdGenerator = new RequestIdGenerator(settings);
        // The value is read once here, so later changes to settings do not affect pings.
        this.pingTimeout = settings.getAsTime("transport.ping.timeout", TimeValue.timeValueSeconds(10));
    }

    @Override
    protected void doStart() throws JimException {
        // The adapter is set before the transport starts, so any callback made during startup
        // already reaches this service.
        transport.transportServiceAdapter(adapter);
        transport.start();
    }

    @Override
    protected void doStop() throws JimException {
        // The transport is stopped first, so no new responses arrive while the waiting requests
        // are failed.
        transport.stop();
        // 还在等待的请求全部以连接断开失败
        for (Map.Entry<String, RequestHolder> entry : clientHandlers.entrySet()) {
            // Removing by key and checking for null means a holder taken at the same moment by a
            // response or timeout is not failed a second time.
            RequestHolder holder = clientHandlers.remove(entry.getKey());
            if (holder != null) {
                holder.cancelTimeout();
                failHolder(holder, new NodeDisconnectedException(holder.node, holder.action));
            }
        }
    }

    @Override
    protected void doClose() throws JimException {
        transport.close();
    }

    public Transport transport() {
        return transport;
    }

    public long serverOpen() {
        return transport.serverOpen();
    }

    public void addConnectionListener(TransportConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(TransportConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * 已连接的节点,key为节点id
     */
    public Map<String, DiscoveryNode> connectedNodes() {
        // Keeps the transport's order; if two nodes share an id, only the later one remains.
        Map<String, DiscoveryNode> nodes = new LinkedHashMap<String, DiscoveryNode>();
        for (DiscoveryNode node : transport.connectedNodes()) {
            nodes.put(node.id(), node);
        }
        return nodes;
    }

    public boolean nodeConnected(DiscoveryNode node) {
        // A null node counts as not connected instead of being passed to the transport.
        return node != null && transport.nodeConnected(node);
    }

    public void connectToNode(DiscoveryNode node) throws ConnectTransportException {
        transport.connectToNode(node);
    }

    public void connectToNodeLight(DiscoveryNode node) throws ConnectTransportException {
        transport.connectToNodeLight(node);
    }

    public void connectToDefaultNode() {
        transport.connectToDefaultNode();
    }

    public void disconnectFromNode(DiscoveryNode node) {
        transport.disconnectFromNode(node);
    }

    public DiscoveryNode defaultNode() {
        return transport.defaultNode();
    }

    public void defaultNode(DiscoveryNode node) {
        transport.defaultNode(node);
    }

    public DiscoveryNode defaultConnectedNode() {
        return transport.defaultConnectedNode();
    }

    public void defaultConnectedNode(DiscoveryNode node) {
        transport.defaultConnectedNode(node);
    }

    public void setChannelAttribute(String channelId, String key, String val) {
        transport.setChannelAttribute(channelId, key, val);
    }

    /**
     * 请求id对应的收发字节数,读取后删除
     */
    public TransportStatsPerRequest statsPerRequest(String requestId) {
        // Reading removes the entry. A second call for the same id, or a call with a null or
        // unknown id, gets a fresh object for that id.
        TransportStatsPerRequest stats = requestId == null ? null : statsPerRequest.remove(requestId);
        return stats != null ? stats : new TransportStatsPerRequest(requestId);
    }

    private TransportStatsPerRequest stats(String requestId) {
        // Locks the synchronized map itself so the get and the put act as one step. Otherwise two
        // threads could each create an entry, and one set of byte counts would be lost.
        synchronized (statsPerRequest) {
            TransportStatsPerRequest stats = statsPerRequest.get(requestId);
            if (stats == null) {
                stats = new TransportStatsPerRequest(requestId);
                statsPerRequest.put(requestId, stats);
            }
            return stats;
        }
    }

    /**
     * 注册处理服务端请求的处理器;同一action已有处理器时合并为SpawnTransportRequestHandlers
     */
    @SuppressWarnings("unchecked")
    public void registerHandler(String action, TransportRequestHandler handler) {
        // With no handler yet, this one is stored. A combined handler gets this one added. A
        // different single handler is replaced by a combined one holding the old and then the new.
        // Registering the same instance again changes nothing.
        synchronized (serverHandlers) {
            TransportRequestHandler old = serverHandlers.get(action);
            if (old == null) {
                serverHandlers.put(action, handler);
            } else if (old instanceof SpawnTransportRequestHandlers) {
                ((SpawnTransportRequestHandlers) old).addHandler(handler);
            } else if (old != handler) {
                SpawnTransportRequestHandlers spawned = new SpawnTransportRequestHandlers();
                spawned.addHandler(old);
                spawned.addHandler(handler);
                serverHandlers.put(action, spawned);
            }
        }
    }

    public void removeHandler(String action) {
        serverHandlers.remove(action);
    }

    /**
     * 只删除该action下指定类的处理器
     */
    public void removeHandler(String action, Class<? extends TransportRequestHandler> handlerClass) {
        synchronized (serverHandlers) {
            TransportRequestHandler old = serverHandlers.get(action);
            if (old == null) {
                return;
            }
            if (old instanceof SpawnTransportRequestHandlers) {
                // Every handler in the combined list that is an instance of handlerClass is
                // removed, and the action is dropped once the list is empty; a single handler is
                // dropped only if it matches the class.
                List<TransportRequestHandler> handlers = ((SpawnTransportRequestHandlers) old).handlers;
                for (TransportRequestHandler h : handlers) {
                    if (handlerClass.isInstance(h)) {
                        handlers.remove(h);
                    }
                }
                if (handlers.isEmpty()) {
                    serverHandlers.remove(action);
                }
            } else if (handlerClass.isInstance(old)) {
                serverHandlers.remove(action);
            }
        }
    }

    public TransportRequestHandler handler(String action) {
        return serverHandlers.get(action);
    }

    /**
     * 发送到默认连接节点
     */
    public <T extends TransportResponse> void sendRequest(String action, TransportRequest request,
                                                         TransportRequestOptions options, TransportResponseHandler<T> handler) {
        // Falls back to the default node when none is connected; if that is also null, the send
        // below fails through the handler.
        DiscoveryNode node = defaultConnectedNode();
        if (node == null) {
            node = defaultNode();
        }
        sendRequest(node, action, request, options, handler);
    }

    public <T extends TransportResponse> TransportFuture<T> submitRequest(DiscoveryNode node, String action, TransportRequest request,
                                                                          TransportRequestOptions options, TransportResponseHandler<T> handler) {
        // The future passes the callbacks on to the given handler and also lets the caller block
        // for the result.
        PlainTransportFuture<T> future = new PlainTransportFuture<T>(handler);
        sendRequest(node, action, request, options, future);
        return future;
    }

    /**
     * 发送请求;响应(或失败)在handler.executor()指定的线程池中回调。
     * options带超时时,超时未收到响应以ReceiveTimeoutTransportException失败
     */
    public <T extends TransportResponse> void sendRequest(final DiscoveryNode node, final String action, final TransportRequest request,
                                                         TransportRequestOptions options, final TransportResponseHandler<T> handler) {
        if (options == null) {
            options = TransportRequestOptions.EMPTY;
        }
        final String requestId = requestIdGenerator.generate();
        final RequestHolder holder = new RequestHolder(handler, node, action);
        // The holder is registered before anything can fail or be sent. A fast response therefore
        // finds it, and every failure below goes through the same remove-and-notify path.
        clientHandlers.put(requestId, holder);
        try {
            if (node == null) {
                throw new NodeNotConnectedException("no connected node to send [" + action + "]");
            }
            // Checked after registering, so this failure also reaches the handler rather than the
            // caller.
            if (!lifecycle.started()) {
                throw new NodeNotConnectedException(node, "transport service not started");
            }
            request.setRequestId(requestId);
            TimeValue timeout = options.timeout();
            if (timeout != null) {
                // The timeout task completes the request only if it removes the holder first. A
                // response or disconnect that removed it earlier leaves nothing to do, and those
                // paths cancel this task.
                holder.timeout = threadPool.scheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        RequestHolder removed = clientHandlers.remove(requestId);
                        if (removed != null) {
                            failHolder(removed, new ReceiveTimeoutTransportException(node, action, "request_id [" + requestId + "] timed out after [" + holder.timeoutValue + "]"));
                        }
                    }
                }, timeout.millis(), java.util.concurrent.TimeUnit.MILLISECONDS);
                holder.timeoutValue = timeout;
            }
            transport.sendRequest(node, action, requestId, request, options);
        } catch (final Throwable e) {
            // 发送失败:删除等待的处理器并回调失败
            final RequestHolder removed = clientHandlers.remove(requestId);
            // A missing holder means a response, timeout or disconnect already completed the
            // request, so nothing more is reported. Connect failures keep their type; any other
            // throwable is wrapped with the node and action.
            if (removed != null) {
                removed.cancelTimeout();
                final TransportException sendRequestException = e instanceof ConnectTransportException
                        ? (ConnectTransportException) e : new SendRequestTransportException(node, action, e);
                failHolder(removed, sendRequestException);
            }
        }
    }

    /**
     * 发送ping请求,收到空响应即成功;超时或失败时断开该节点
     */
    public void ping(final DiscoveryNode node, final ActionListener<TransportResponse.Empty> listener) {
        // Pings skip encryption and use pingTimeout, so an unanswered ping ends with
        // ReceiveTimeoutTransportException.
        sendRequest(node, PingAction.NAME, new TransportRequest.Empty(),
                TransportRequestOptions.options().withEncrypt(false).withTimeout(pingTimeout),
                new BaseTransportResponseHandler<TransportResponse.Empty>() {
                    @Override
                    public TransportResponse.Empty newInstance() {
                        return new TransportResponse.Empty();
                    }

                    @Override
                    public void handleResponse(TransportResponse.Empty response) {
                        listener.onResponse(response);
                    }

                    @Override
                    public void handleException(TransportException exp) {
                        // A node is dropped only while it is still shown as connected, and not
                        // when the failure itself is NodeNotConnectedException; the listener hears
                        // about the failure in every case.
                        if (node != null && !(exp instanceof NodeNotConnectedException) && nodeConnected(node)) {
                            JimLog.warn("ping [" + node + "] failed, disconnect it", exp);
                            disconnectFromNode(node);
                        }
                        listener.onFailure(exp);
                    }

                    @Override
                    public String executor() {
                        // Ping callbacks run on the generic pool.
                        return ThreadPool.Names.GENERIC;
                    }
                });
    }

    /**
     * Runs handleException on the pool the handler names. If the lookup or the hand-off throws,
     * for example an IllegalArgumentException for an unknown pool name, the handler is called on
     * the current thread instead, so it is still notified.
     */
    private void failHolder(final RequestHolder holder, final TransportException e) {
        try {
            threadPool.executor(holder.handler.executor()).execute(new Runnable() {
                @Override
                public void run() {
                    holder.handler.handleException(e);
                }
            });
        } catch (Throwable t) {
            JimLog.warn("failed to notify response handler on exception", t);
            holder.handler.handleException(e);
        }
    }

    /**
     * Ties a waiting handler to the node and action it was sent for; disconnect handling matches
     * on the node, and failure messages use both.
     */
    static class RequestHolder {
        final TransportResponseHandler handler;
        final DiscoveryNode node;
        final String action;
        /**
         * Volatile because the sending thread writes these fields while timeout, response and
         * disconnect threads read them.
         */
        volatile ScheduledFuture<?> timeout;
        volatile TimeValue timeoutValue;

        RequestHolder(TransportResponseHandler handler, DiscoveryNode node, String action) {
            this.handler = handler;
            this.node = node;
            this.action = action;
        }

        void cancelTimeout() {
            ScheduledFuture<?> f = timeout;
            if (f != null) {
                // Passing false lets a timeout task that has already started run on. Every caller
                // removes the holder first, so that task finds nothing and does nothing.
                f.cancel(false);
            }
        }
    }

    /**
     * Transport回调本服务的实现
     */
    class Adapter implements TransportServiceAdapter {

        @Override
        public void received(String requestId, long size) {
            // Counts incoming bytes under the id, creating the entry if needed.
            stats(requestId).addRxBytes(size);
        }

        @Override
        public void sent(String requestId, long size) {
            // Sends without a request id are not counted.
            if (requestId != null) {
                stats(requestId).addTxBytes(size);
            }
        }

        @Override
        public TransportResponseHandler remove(String requestId) {
            // Called when a response arrives. Null means the id is unknown or the request already
            // ended by timeout, disconnect, failed send or stop. Taking it here also cancels its
            // timeout.
            RequestHolder holder = clientHandlers.remove(requestId);
            if (holder == null) {
                return null;
            }
            holder.cancelTimeout();
            return holder.handler;
        }

        @Override
        public TransportRequestHandler handler(String action) {
            return serverHandlers.get(action);
        }

        @Override
        public void ping(DiscoveryNode node, ActionListener<TransportResponse.Empty> listener) {
            TransportService.this.ping(node, listener);
        }

        @Override
        public void raiseNodeConnecting(DiscoveryNode node) {
            JimLog.debug("connecting to node [" + node + "]");
            // Listeners are told before the event fires, and an exception from either goes back to
            // the transport uncaught.
            for (TransportConnectionListener listener : connectionListeners) {
                listener.onNodeConnecting(node);
            }
            eventManager.fire(new OnNodeConnectingEvent(node));
        }

        /**
         * 在发起连接的线程中调用;观察者(获取密钥)抛出的异常传给调用者
         */
        @Override
        public void raiseNodeConnected(DiscoveryNode node) {
            JimLog.debug("connected to node [" + node + "]");
            // The event fires before the listeners, so if an observer throws, no listener hears
            // about the connection.
            eventManager.fire(new OnNodeConnectedEvent(node));
            for (TransportConnectionListener listener : connectionListeners) {
                listener.onNodeConnected(node);
            }
        }

        /**
         * 连接断开:等待该节点响应的请求全部以NodeDisconnectedException失败,然后通知监听器
         */
        @Override
        public void raiseNodeDisconnected(final DiscoveryNode node) {
            JimLog.debug("disconnected from node [" + node + "]");
            // Holders are matched by node equality. The map's iterator tolerates the removals made
            // inside the loop, and removing by key keeps a concurrently answered request from also
            // being failed.
            for (Map.Entry<String, RequestHolder> entry : clientHandlers.entrySet()) {
                RequestHolder holder = entry.getValue();
                if (holder.node != null && holder.node.equals(node)) {
                    RequestHolder removed = clientHandlers.remove(entry.getKey());
                    if (removed != null) {
                        removed.cancelTimeout();
                        failHolder(removed, new NodeDisconnectedException(node, removed.action));
                    }
                }
            }
            for (TransportConnectionListener listener : connectionListeners) {
                // Each listener is guarded on its own, so one failure neither skips the others nor
                // stops the event.
                try {
                    listener.onNodeDisconnected(node);
                } catch (Throwable t) {
                    JimLog.warn("connection listener failed on disconnect", t);
                }
            }
            try {
                eventManager.fire(new OnNodeDisconnectedEvent(node));
            } catch (Throwable t) {
                JimLog.warn("disconnect observer failed", t);
            }
        }

        @Override
        public void raiseNodeTransportException(DiscoveryNode node, Throwable e) {
            // Failures are isolated as for disconnects; listeners receive the throwable, while the
            // event carries only the node.
            for (TransportConnectionListener listener : connectionListeners) {
                try {
                    listener.onNodeTransportException(node, e);
                } catch (Throwable t) {
                    JimLog.warn("connection listener failed on transport exception", t);
                }
            }
            try {
                eventManager.fire(new OnNodeTransportExceptionEvent(node));
            } catch (Throwable t) {
                JimLog.warn("transport exception observer failed", t);
            }
        }
    }
}
