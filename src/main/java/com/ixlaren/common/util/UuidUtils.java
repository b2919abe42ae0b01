/*
 * Makes random identifiers: a random UUID's text with its four hyphens removed.
 */
package com.ixlaren.common.util;

import java.util.UUID;

public final class UuidUtils {

    private UuidUtils() {
    }

    /**
     * 32位无连字符的随机uuid
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
