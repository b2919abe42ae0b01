/*
 * URL-encodes a string as UTF-8 form data on request; null input, or input with encoding turned
 * off, comes back unchanged.
 */
package com.ixlaren.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * url编码工具
 */
public final class UrlCodecUtils {

    private UrlCodecUtils() {
    }

    /**
     * encode为true时按UTF-8进行url编码,否则原样返回
     */
    public static String urlEncode(String value, boolean encode) {
        if (value == null || !encode) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw value is not
            // expected to run.
            return value;
        }
    }
}
