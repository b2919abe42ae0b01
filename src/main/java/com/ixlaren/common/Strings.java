/*
 * Null-tolerant checks for empty and blank character sequences, plus a random version-4 UUID
 * encoded as URL-safe Base64.
 */
package com.ixlaren.common;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 字符串工具
 */
public final class Strings {

    /**
     * A SecureRandom is used because the generated ids must not be predictable.
     */
    private static final Random RANDOM = new SecureRandom();

    private Strings() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Only whitespace characters are skipped, so " \t" is blank and " a " is not. An empty
        // sequence skips the loop and is blank.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 随机生成的uuid,url安全的base64编码(无填充)
     */
    public static String randomBase64UUID() {
        byte[] randomBytes = new byte[16];
        RANDOM.nextBytes(randomBytes);
        // These four masks set the version-4 and IETF variant bits, so the 16 bytes form a valid
        // random UUID.
        randomBytes[6] &= 0x0f;  /* clear version        */
        randomBytes[6] |= 0x40;  /* set to version 4     */
        randomBytes[8] &= 0x3f;  /* clear variant        */
        randomBytes[8] |= 0x80;  /* set to IETF variant  */
        // 16 bytes (128 bits) encode to 22 URL-safe characters, with no '=' padding.
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes);
    }
}
