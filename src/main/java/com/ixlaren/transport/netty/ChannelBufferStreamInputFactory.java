/*
 * Static helpers that wrap a Netty ByteBuf in a ChannelBufferStreamInput; without a length, all
 * readable bytes are used.
 */
package com.ixlaren.transport.netty;

import com.ixlaren.common.io.stream.StreamInput;

import io.netty.buffer.ByteBuf;

public class ChannelBufferStreamInputFactory {

    public static StreamInput create(ByteBuf buffer){
        return new ChannelBufferStreamInput(buffer,buffer.readableBytes());
    }
    public static StreamInput create(ByteBuf buffer, int length){
        return new ChannelBufferStreamInput(buffer,length);
    }
}
