/*
 * Exposes a window of length bytes of a Netty ByteBuf as a StreamInput, starting at the buffer's
 * reader index when the stream is built. Reads move the buffer's own reader index, so the caller
 * sees the bytes as consumed. available() is measured against the fixed end index, so reads stop
 * at the window edge even when the buffer holds more bytes.
 */
package com.ixlaren.transport.netty;

import com.ixlaren.common.io.stream.StreamInput;

import java.io.EOFException;
import java.io.IOException;

import io.netty.buffer.ByteBuf;

/**
 * 从ByteBuf读取最多length个字节的输入流
 */
public class ChannelBufferStreamInput extends StreamInput {

    private final ByteBuf buffer;

    private final int startIndex;

    private final int endIndex;

    /**
     * Throws before any field is set when the window is longer than the readable bytes; the final
     * mark lets reset() return to the window start even if mark() was never called.
     */
    public ChannelBufferStreamInput(ByteBuf buffer, int length) {
        if (length > buffer.readableBytes()) {
            throw new IndexOutOfBoundsException();
        }
        this.buffer = buffer;
        this.startIndex = buffer.readerIndex();
        this.endIndex = startIndex + length;
        buffer.markReaderIndex();
    }

    public int readBytes() {
        return buffer.readerIndex() - startIndex;
    }

    @Override
    public int available() throws IOException {
        return endIndex - buffer.readerIndex();
    }

    @Override
    public void mark(int readlimit) {
        buffer.markReaderIndex();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        if (available() == 0) {
            return -1;
        }
        return buffer.readByte() & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int available = available();
        if (available == 0) {
            return -1;
        }
        len = Math.min(available, len);
        buffer.readBytes(b, off, len);
        return len;
    }

    @Override
    public void reset() throws IOException {
        buffer.resetReaderIndex();
    }

    /**
     * Example: with 10 bytes left and n = 100, skips 10 and returns 10; the int cast cannot
     * truncate because the minimum never exceeds available().
     */
    @Override
    public long skip(long n) throws IOException {
        int skipped = (int) Math.min(n, available());
        buffer.skipBytes(skipped);
        return skipped;
    }

    @Override
    public byte readByte() throws IOException {
        if (available() <= 0) {
            throw new EOFException();
        }
        return buffer.readByte();
    }

    /**
     * read returns -1 on an empty window, which is also below len, so a short read and an empty
     * window both raise EOFException; len 0 reads nothing and passes.
     */
    @Override
    public void readBytes(byte[] b, int offset, int len) throws IOException {
        int read = read(b, offset, len);
        if (read < len) {
            throw new EOFException();
        }
    }

    @Override
    public void close() throws IOException {
    }
}
