/*
 * Abstract byte input on which subclasses provide single-byte and bulk reads. The convenience
 * readers are built on top of those reads.
 */
package com.ixlaren.common.io.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 按字节读取的输入流
 */
public abstract class StreamInput extends InputStream {

    public abstract byte readByte() throws IOException;

    public abstract void readBytes(byte[] b, int offset, int len) throws IOException;

    public byte[] readBytes(int len) throws IOException {
        // The array is allocated at full size before reading, and a negative len throws.
        byte[] bytes = new byte[len];
        readBytes(bytes, 0, len);
        return bytes;
    }

    /**
     * 读取剩余全部字节为UTF-8字符串
     */
    public String readUtf8() throws IOException {
        // The string length depends entirely on what the subclass reports from available(). The
        // base InputStream reports 0, which would give an empty string.
        return new String(readBytes(available()), StandardCharsets.UTF_8);
    }

    /**
     * Subclasses call this with their end-of-data condition, so a short read becomes an
     * EOFException.
     */
    protected static void checkEof(boolean eof) throws EOFException {
        if (eof) {
            throw new EOFException();
        }
    }
}
