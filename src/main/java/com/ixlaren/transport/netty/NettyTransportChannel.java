/*
 * Writes replies for one received request back over its Netty channel. Each send wraps the payload
 * in a response JsonParameter that carries the stored requestId and uses the action as its type.
 * The parameter is serialized to JSON, encrypted when the options ask for it using the key read
 * from the channel attribute at construction, and written followed by \r\n. The TransportResponse
 * path also logs through PrettyJimLogUtil and records the byte count with the transport's adapter.
 */
package com.ixlaren.transport.netty;

import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.codec.CodecFactory;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.PrettyJimLogUtil;
import com.ixlaren.transport.TransportChannel;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportResponse;
import com.ixlaren.transport.TransportResponseOptions;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.io.IOException;

/**
 * Netty响应客户端实现,调用sendResponse的时候发送数据
 */
public class NettyTransportChannel implements TransportChannel {
    private final String action;
    private final NettyTransport transport;
    private final Channel channel;
    private final String requestId;
    private final String encryptKey;

    public NettyTransportChannel(NettyTransport transport, String action, Channel channel, String requestId) {
        this.action = action;
        this.transport = transport;
        this.channel = channel;
        this.requestId = requestId;
        // The key is read once here; a later change to the channel attribute does not affect this
        // instance.
        AttributeKey<String> attrKey = AttributeKey.valueOf("channel_encrypt_key");
        this.encryptKey = channel.attr(attrKey).get();
    }

    @Override
    public String action() {
        return this.action;
    }

    @Override
    public void sendResponse(TransportResponse response) throws IOException {
        sendResponse(response, TransportResponseOptions.EMPTY);
    }

    @Override
    public void sendResponse(TransportResponse response, TransportResponseOptions options) throws IOException {
        JsonParameter parameter = JsonParameter.newResponse();
        parameter.setId(requestId);
        // The original action becomes the reply's type, so the reply names the command it answers.
        parameter.setType(action);
        parameter.setData(response);
        String sendValue = parameter.toJson();
        if (JimLog.isInfoEnabled()) {
            JimLog.info("requestId:" + requestId + " action:" + action + " response:" + sendValue);
            JimLog.info(options);
        }
        PrettyJimLogUtil.logJimResponse2Server(parameter);
        if (options.encrypt()) {
            sendValue = CodecFactory.defaultCodec().encrypt(sendValue, encryptKey);
        }
        // The sent size is counted after encryption and without the line terminator.
        transport.transportServiceAdapter().sent(requestId, sendValue.getBytes().length);
        // The trailing \r\n ends the message as one line, and writeAndFlush sends it at once
        // instead of waiting for channelReadComplete.
        channel.writeAndFlush(sendValue + "\r\n");
    }

    @Override
    public void sendResponse(TransportRequest request) throws IOException {
        sendResponse(request, TransportResponseOptions.EMPTY);
    }

    @Override
    public void sendResponse(TransportRequest request, TransportResponseOptions options) throws IOException {
        JsonParameter parameter = JsonParameter.newResponse();
        parameter.setId(requestId);
        parameter.setType(action);
        parameter.setData(request.getTransportData());
        String sendValue = parameter.toJson();
        if (JimLog.isInfoEnabled()) {
            JimLog.info("requestId:" + requestId + " action:" + action + " response:" + sendValue);
            JimLog.info(options);
        }
        if (options.encrypt()) {
            sendValue = CodecFactory.defaultCodec().encrypt(sendValue, encryptKey);
        }
        channel.writeAndFlush(sendValue + "\r\n");
    }


    @Override
    public void sendResponse(Throwable error) throws IOException {
        // no-op
    }
}
