package com.ixlaren.memobile.utils;

import java.util.UUID;

/**
 * Makes ids no other row, request or message has.
 */
public class IdUtil {

    private IdUtil() {
    }

    /**
     * A random UUID without dashes.
     */
    public static String generateOnlyId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
