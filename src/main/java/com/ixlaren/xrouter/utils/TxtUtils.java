/*
 * Null-safe emptiness check: null and zero-length text both count as empty.
 */
package com.ixlaren.xrouter.utils;

/**
 * 文本工具
 */
public final class TxtUtils {

    private TxtUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
