/*
 * Encodes with the JDK basic encoder, so output has no line breaks. Decodes with the JDK MIME
 * decoder, which skips characters outside the Base64 alphabet such as line breaks. Malformed input
 * is reported as IOException.
 */
package com.ixlaren.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 标准Base64编解码(无换行)
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) throws IOException {
        try {
            // A null string throws NullPointerException from getBytes before decoding starts.
            return java.util.Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid base64 data", e);
        }
    }
}
