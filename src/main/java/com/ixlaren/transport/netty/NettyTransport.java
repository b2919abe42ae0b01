/*
 * Client-side TCP transport on Netty that connects out to nodes and keeps one channel per
 * connected node in a concurrent map. Each request goes out as one JSON line ending in CRLF,
 * encrypted with the channel's key when the request options ask for it. doStart must run before
 * any connect, since it builds the bootstrap and pipeline. A single mutex serializes connects, and
 * each connect blocks the caller until the TCP link, any TLS handshake and the connected callback
 * have finished. Inbound lines all go to one shared MessageChannelHandler. A channel can close
 * through disconnectFromNode, an exception or the peer; in every case the map entry is removed and
 * one disconnected event is raised.
 */
package com.ixlaren.transport.netty;

import com.google.inject.Inject;
import com.ixlaren.api.JsonParameter;
import com.ixlaren.api.SimpleSingleThreadLoop;
import com.ixlaren.api.SingleThreadLoop;
import com.ixlaren.common.codec.CodecFactory;
import com.ixlaren.common.component.AbstractLifecycleComponent;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.transport.InetSocketTransportAddress;
import com.ixlaren.common.transport.TransportAddress;
import com.ixlaren.common.unit.ByteSizeValue;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.event.EventManager;
import com.ixlaren.exception.JimException;
import com.ixlaren.settings.Settings;
import com.ixlaren.threadPool.ThreadPool;
import com.ixlaren.transport.ConnectTransportException;
import com.ixlaren.transport.NodeNotConnectedException;
import com.ixlaren.transport.Transport;
import com.ixlaren.transport.TransportException;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportRequestOptions;
import com.ixlaren.transport.TransportServiceAdapter;

import javax.net.ssl.SSLParameters;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.AttributeKey;

/**
 * 基于Netty 4.1的TCP传输:一行一个JSON(UTF-8,以CRLF结束),
 * 读空闲超过transport.ping.interval时发送ping保持连接。
 * 连接在调用线程中同步建立,建立后在调用线程中通知"已连接"(用于同步获取通道密钥)
 */
public class NettyTransport extends AbstractLifecycleComponent<Transport> implements Transport {

    /**
     * Per-channel encryption key read by write(); a missing or empty value is passed to the
     * request options as "no key available".
     */
    static final AttributeKey<String> ENCRYPT_KEY = AttributeKey.valueOf("channel_encrypt_key");

    /**
     * Set on a channel once it is connected for a node; getNodeByChannel reads it and returns null
     * for channels without it.
     */
    static final AttributeKey<DiscoveryNode> NODE_KEY = AttributeKey.valueOf("channel_node");

    /**
     * Lets initChannel learn the remote host and port for the TLS handler; the cloned bootstrap
     * copies it onto each new channel.
     */
    private static final AttributeKey<InetSocketAddress> REMOTE_KEY = AttributeKey.valueOf("channel_remote");

    private final ThreadPool threadPool;

    private final EventManager eventManager;

    private final TimeValue connectTimeout;

    private final TimeValue pingInterval;

    private final int maxLineLength;

    private final boolean ssl;

    private volatile TransportServiceAdapter transportServiceAdapter;

    private volatile EventLoopGroup workerGroup;

    private volatile Bootstrap bootstrap;

    private volatile SingleThreadLoop singleThreadLoop;

    /**
     * Wall-clock millis recorded at the end of doStart; stays 0 until the transport has started.
     */
    private volatile long serverOpen;

    private volatile DiscoveryNode defaultNode;

    /**
     * When set, it is tried before defaultNode in token-based sendRequest.
     */
    private volatile DiscoveryNode defaultConnectedNode;

    /**
     * 已连接节点 -> 通道
     */
    private final Map<DiscoveryNode, Channel> connectedNodes = new ConcurrentHashMap<DiscoveryNode, Channel>();

    /**
     * Serializes every connectToNode call so two threads cannot open duplicate channels to the
     * same node.
     */
    private final Object connectMutex = new Object();

    @Inject
    public NettyTransport(Settings settings, ThreadPool threadPool, EventManager eventManager) {
        super(settings);
        this.threadPool = threadPool;
        this.eventManager = eventManager;
        // Defaults: 10 s connect timeout, 60 s read-idle interval, 16 MiB maximum line and TLS
        // off. A longer inbound line makes the frame decoder raise a decoding error.
        this.connectTimeout = settings.getAsTime("transport.connect_timeout", TimeValue.timeValueSeconds(10));
        this.pingInterval = settings.getAsTime("transport.ping.interval", TimeValue.timeValueSeconds(60));
        this.maxLineLength = (int) settings.getAsBytesSize("transport.frame.max_length", new ByteSizeValue(16 * 1024 * 1024)).bytes();
        this.ssl = settings.getBoolean("ssl_socket_transport", false);
    }

    @Override
    public void transportServiceAdapter(TransportServiceAdapter service) {
        // Must be set before connectToNode, which calls it without a null check; write() and
        // exceptionCaught do check it.
        this.transportServiceAdapter = service;
    }

    public TransportServiceAdapter transportServiceAdapter() {
        return transportServiceAdapter;
    }

    @Override
    protected void doStart() throws JimException {
        // The loop class comes from settings and falls back to SimpleSingleThreadLoop if it cannot
        // be created. The loop is given to the handler and quit in doClose.
        SingleThreadLoop loop;
        try {
            loop = settings.getAsObj("transport.clz.stloop", SingleThreadLoop.class, (Class) SimpleSingleThreadLoop.class);
        } catch (Exception e) {
            JimLog.warn("failed to create single thread loop from settings, use default", e);
            loop = new SimpleSingleThreadLoop();
        }
        this.singleThreadLoop = loop;
        // Built once per start; a failure throws JimException and aborts the start.
        final SslContext sslContext = ssl ? buildSslContext() : null;
        // One handler instance is added to every channel's pipeline, so all connections share its
        // state.
        final MessageChannelHandler handler = new MessageChannelHandler(this, eventManager, threadPool, singleThreadLoop);
        // A single daemon worker thread runs all channel I/O on one event loop and does not keep
        // the JVM alive.
        workerGroup = new NioEventLoopGroup(1, daemonThreadFactory("jim[netty-worker]"));
        // The Netty connect timeout equals connectTimeout; connectToNode waits one second longer,
        // so the connect future normally ends with Netty's own timeout first.
        bootstrap = new Bootstrap()
                .group(workerGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) connectTimeout.millis())
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        if (sslContext != null) {
                            // The HTTPS endpoint identification makes the TLS engine check the
                            // server certificate against the host that was dialled.
                            InetSocketAddress remote = ch.attr(REMOTE_KEY).get();
                            SslHandler sslHandler = sslContext.newHandler(ch.alloc(), remote.getHostString(), remote.getPort());
                            SSLParameters sslParameters = sslHandler.engine().getSSLParameters();
                            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                            sslHandler.engine().setSSLParameters(sslParameters);
                            pipeline.addLast("ssl", sslHandler);
                        }
                        // Only read idleness is tracked; with no inbound data for pingInterval,
                        // later handlers receive an IdleStateEvent.
                        pipeline.addLast("idle", new IdleStateHandler(pingInterval.millis(), 0, 0, TimeUnit.MILLISECONDS));
                        // Inbound order: TLS decrypt, idle tracking, then splitting on LF or CRLF
                        // with the delimiter stripped, then UTF-8 decoding. The encoder turns
                        // outbound strings into UTF-8 bytes.
                        pipeline.addLast("frame", new LineBasedFrameDecoder(maxLineLength));
                        pipeline.addLast("decoder", new StringDecoder(StandardCharsets.UTF_8));
                        pipeline.addLast("encoder", new StringEncoder(StandardCharsets.UTF_8));
                        pipeline.addLast("handler", handler);
                    }
                });
        serverOpen = System.currentTimeMillis();
    }

    /**
     * 信任settings.sslContext()给出的证书;没有给出时使用系统默认信任
     */
    private SslContext buildSslContext() {
        try {
            SslContextBuilder builder = SslContextBuilder.forClient();
            java.io.InputStream certificate = settings.sslContext();
            // A null certificate stream leaves the builder on the JVM's default trust.
            if (certificate != null) {
                builder.trustManager(certificate);
            }
            return builder.build();
        } catch (Exception e) {
            throw new JimException("failed to build ssl context", e);
        }
    }

    private static ThreadFactory daemonThreadFactory(final String name) {
        // The counter belongs to each factory, so threads are named name[T#1], name[T#2] and so
        // on.
        final AtomicInteger counter = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "[T#" + counter.incrementAndGet() + "]");
                t.setDaemon(true);
                return t;
            }
        };
    }

    @Override
    protected void doStop() throws JimException {
        // disconnectFromNode removes entries during this loop; ConcurrentHashMap key-set iterators
        // tolerate concurrent removal.
        for (DiscoveryNode node : connectedNodes.keySet()) {
            disconnectFromNode(node);
        }
    }

    @Override
    protected void doClose() throws JimException {
        EventLoopGroup group = workerGroup;
        if (group != null) {
            // No quiet period and at most one second before the event loop is forced down.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
        SingleThreadLoop loop = singleThreadLoop;
        if (loop != null) {
            loop.quit();
        }
    }

    @Override
    public long serverOpen() {
        return serverOpen;
    }

    @Override
    public Set<DiscoveryNode> connectedNodes() {
        // Returns a snapshot copy, so connects and disconnects made later do not show in it.
        return Collections.unmodifiableSet(new LinkedHashSet<DiscoveryNode>(connectedNodes.keySet()));
    }

    @Override
    public boolean nodeConnected(DiscoveryNode node) {
        // A stored but inactive channel counts as not connected, so connectToNode will dial again
        // and replace it.
        Channel channel = node == null ? null : connectedNodes.get(node);
        return channel != null && channel.isActive();
    }

    @Override
    public void connectToDefaultNode() {
        DiscoveryNode node = defaultNode;
        if (node == null) {
            throw new ConnectTransportException(null, "no default node to connect");
        }
        connectToNode(node);
    }

    @Override
    public void connectToNodeLight(DiscoveryNode node) {
        connectToNode(node);
    }

    /**
     * 同步连接;成功后通知"已连接",通知失败(例如获取密钥失败)时断开并抛出ConnectTransportException
     */
    @Override
    public void connectToNode(final DiscoveryNode node) {
        if (!lifecycle.started()) {
            throw new ConnectTransportException(node, "transport not started");
        }
        if (node == null) {
            throw new ConnectTransportException(null, "can't connect to a null node");
        }
        synchronized (connectMutex) {
            // Checked under the mutex, so a caller that waited while another thread connected the
            // same node returns at once.
            if (nodeConnected(node)) {
                return;
            }
            transportServiceAdapter.raiseNodeConnecting(node);
            TransportAddress address = node.address();
            if (!(address instanceof InetSocketTransportAddress)) {
                throw new ConnectTransportException(node, "unsupported address " + address);
            }
            InetSocketTransportAddress inet = (InetSocketTransportAddress) address;
            InetSocketAddress remote = new InetSocketAddress(inet.host(), inet.port());
            // The bootstrap is cloned so the per-connection REMOTE_KEY does not leak into the
            // shared bootstrap used by other connects.
            ChannelFuture connect = bootstrap.clone().attr(REMOTE_KEY, remote).connect(remote);
            // Waits connectTimeout plus one second; with the 10 s default the caller blocks up to
            // 11 s.
            connect.awaitUninterruptibly(connectTimeout.millis() + 1000);
            if (!connect.isSuccess()) {
                // When the wait ran out, the future may still be pending and its cause may be
                // null; cancel tries to abort the pending connect.
                connect.cancel(true);
                Throwable cause = connect.cause();
                transportServiceAdapter.raiseNodeTransportException(node, cause);
                throw new ConnectTransportException(node, "connect_timeout[" + connectTimeout + "]", cause);
            }
            final Channel channel = connect.channel();
            // The TLS handshake gets another connectTimeout. On failure the channel is closed
            // before it is stored, so no node events follow from it.
            SslHandler sslHandler = channel.pipeline().get(SslHandler.class);
            if (sslHandler != null && !(sslHandler.handshakeFuture().awaitUninterruptibly(connectTimeout.millis())
                    && sslHandler.handshakeFuture().isSuccess())) {
                channel.close();
                throw new ConnectTransportException(node, "ssl handshake failed", sslHandler.handshakeFuture().cause());
            }
            // The node tag is set before the map entry, so the handler can resolve the node for
            // the first inbound line.
            channel.attr(NODE_KEY).set(node);
            // Overwrites any stale inactive channel for this node. The old channel's close
            // listener then leaves the new entry alone, because the removal also compares the
            // channel.
            connectedNodes.put(node, channel);
            channel.closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    onChannelClosed(node, channel);
                }
            });
            JimLog.debug("connected to node [" + node + "]");
            try {
                // Runs on the caller's thread while the mutex is held. If it fails, the channel is
                // disconnected, a disconnected event is raised, and then the exception is thrown.
                transportServiceAdapter.raiseNodeConnected(node);
            } catch (RuntimeException e) {
                JimLog.error("failed after connected to node [" + node + "], disconnect", e);
                disconnectFromNode(node);
                throw new ConnectTransportException(node, "failed to initialize connection", e);
            }
        }
    }

    private void onChannelClosed(DiscoveryNode node, Channel channel) {
        // The removal is conditional, so the disconnected event fires only once even though
        // disconnectFromNode and the close listener both call this, and never for a channel that
        // has already been replaced.
        if (connectedNodes.remove(node, channel)) {
            JimLog.debug("channel closed, node [" + node + "] disconnected");
            transportServiceAdapter.raiseNodeDisconnected(node);
        }
    }

    @Override
    public void disconnectFromNode(DiscoveryNode node) {
        Channel channel = node == null ? null : connectedNodes.get(node);
        if (channel != null) {
            // Waits up to connectTimeout for the close to complete.
            channel.close().awaitUninterruptibly(connectTimeout.millis());
            // closeFuture的监听器在事件线程中执行,这里直接处理,保证返回时已断开
            onChannelClosed(node, channel);
        }
    }

    public DiscoveryNode getNodeByChannel(Channel channel) {
        return channel.attr(NODE_KEY).get();
    }

    /**
     * Throws NodeNotConnectedException for a null node, an unknown node or an inactive channel.
     */
    private Channel channel(DiscoveryNode node) {
        Channel channel = node == null ? null : connectedNodes.get(node);
        if (channel == null || !channel.isActive()) {
            throw new NodeNotConnectedException(node, "Node not connected");
        }
        return channel;
    }

    /**
     * Linear scan over the connected channels, matching the short or the long form of the channel
     * id; null or no match returns null.
     */
    private Channel channelById(String channelId) {
        if (channelId != null) {
            for (Channel channel : connectedNodes.values()) {
                if (channelId.equals(channel.id().asShortText()) || channelId.equals(channel.id().asLongText())) {
                    return channel;
                }
            }
        }
        return null;
    }

    @Override
    public void sendRequest(DiscoveryNode node, String action, String requestId, TransportRequest request,
                            TransportRequestOptions options) throws IOException, TransportException {
        write(channel(node), action, requestId, request, options);
    }

    /**
     * token为通道id;找不到时发到默认连接节点
     */
    @Override
    public void sendRequest(String token, String action, TransportRequest tReq,
                            TransportRequestOptions transportOptions) throws IOException, TransportException {
        Channel channel = channelById(token);
        if (channel == null) {
            // Fallback order is defaultConnectedNode, then defaultNode; if both are null,
            // channel(null) throws NodeNotConnectedException.
            DiscoveryNode node = defaultConnectedNode != null ? defaultConnectedNode : defaultNode;
            channel = channel(node);
        }
        write(channel, action, tReq.getRequestId(), tReq, transportOptions);
    }

    private void write(Channel channel, String action, String requestId, TransportRequest request,
                       TransportRequestOptions options) {
        // Builds the envelope with the request id, the action as type and the request's transport
        // data, then serializes it to JSON.
        JsonParameter parameter = JsonParameter.newRequest();
        parameter.setId(requestId);
        parameter.setType(action);
        parameter.setData(request.getTransportData());
        String sendValue = parameter.toJson();
        // 请求内容可能含密码,只记录id和action
        if (JimLog.isDebugEnabled()) {
            JimLog.debug("send requestId:" + requestId + " action:" + action);
        }
        // options.encrypt decides from the request options and whether the channel has a non-empty
        // key; the default codec encrypts with that key.
        String key = channel.attr(ENCRYPT_KEY).get();
        if (options.encrypt(key != null && !key.isEmpty())) {
            sendValue = CodecFactory.defaultCodec().encrypt(sendValue, key);
        }
        if (transportServiceAdapter != null) {
            // Reports the UTF-8 byte length of the line as sent, encrypted or not, without the
            // CRLF.
            transportServiceAdapter.sent(requestId, sendValue.getBytes(StandardCharsets.UTF_8).length);
        }
        // The CRLF ends the line; the peer's line decoder splits frames on it.
        channel.writeAndFlush(sendValue + "\r\n");
    }

    @Override
    public DiscoveryNode defaultNode() {
        return defaultNode;
    }

    @Override
    public void defaultNode(DiscoveryNode node) {
        this.defaultNode = node;
    }

    @Override
    public DiscoveryNode defaultConnectedNode() {
        return defaultConnectedNode;
    }

    /**
     * 同时作为默认节点
     */
    @Override
    public void defaultConnectedNode(DiscoveryNode node) {
        // A null argument clears only the connected default and leaves defaultNode as it is.
        this.defaultConnectedNode = node;
        if (node != null) {
            this.defaultNode = node;
        }
    }

    @Override
    public void setChannelAttribute(String channelId, String key, String val) {
        Channel channel = channelById(channelId);
        if (channel != null) {
            // AttributeKey.valueOf returns the same key for the same name, so passing
            // "channel_encrypt_key" sets the key that write() reads. An unknown channel id is
            // ignored silently.
            channel.attr(AttributeKey.<String>valueOf(key)).set(val);
        }
    }

    /**
     * 通道异常:记录并关闭通道(关闭后按断开处理)
     */
    void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Channels that were never tagged yield null, so only the log entry and the close happen;
        // the close listener then raises the disconnected event.
        DiscoveryNode node = getNodeByChannel(ctx.channel());
        JimLog.warn("exception caught on transport layer [" + ctx.channel() + "], closing connection", cause);
        if (node != null && transportServiceAdapter != null) {
            transportServiceAdapter.raiseNodeTransportException(node, cause);
        }
        ctx.channel().close();
    }
}
