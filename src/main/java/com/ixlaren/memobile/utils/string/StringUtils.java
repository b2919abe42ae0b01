package com.ixlaren.memobile.utils.string;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String checks and conversions used across the screens.
 */
public class StringUtils {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Mainland mobile numbers: 11 digits starting with 1 and a 3..9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /**
     * null, "" and strings of only blanks count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits; null for null.
     */
    public static String toMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            String hex = new BigInteger(1, digest).toString(16);
            StringBuilder sb = new StringBuilder(32);
            for (int i = hex.length(); i < 32; i++) {
                sb.append('0');
            }
            return sb.append(hex).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
