/*
 * Holds a byte count and parses size strings with binary multipliers. Equality goes by the byte
 * count alone.
 */
package com.ixlaren.common.unit;

import java.util.Locale;

/**
 * 字节数,可由"512b"、"10kb"、"2mb"、"1gb"等字符串解析(以1024为进制)
 */
public class ByteSizeValue {

    private final long bytes;

    public ByteSizeValue(long bytes) {
        this.bytes = bytes;
    }

    public long bytes() {
        return bytes;
    }

    public long getBytes() {
        return bytes;
    }

    public static ByteSizeValue parseBytesSizeValue(String sValue, ByteSizeValue defaultValue) {
        // Null, empty and all-blank strings return the given default, which may itself be null.
        if (sValue == null || sValue.trim().isEmpty()) {
            return defaultValue;
        }
        String s = sValue.trim().toLowerCase(Locale.ROOT);
        try {
            long multiplier = 1;
            int suffix = 0;
            // Two-letter suffixes are tested before "k", "m", "g" and "b". Otherwise "10kb" would
            // match "b" and fail to parse "10k".
            if (s.endsWith("kb")) {
                multiplier = 1024L;
                suffix = 2;
            } else if (s.endsWith("mb")) {
                multiplier = 1024L * 1024L;
                suffix = 2;
            } else if (s.endsWith("gb")) {
                multiplier = 1024L * 1024L * 1024L;
                suffix = 2;
            } else if (s.endsWith("k")) {
                multiplier = 1024L;
                suffix = 1;
            } else if (s.endsWith("m")) {
                multiplier = 1024L * 1024L;
                suffix = 1;
            } else if (s.endsWith("g")) {
                multiplier = 1024L * 1024L * 1024L;
                suffix = 1;
            } else if (s.endsWith("b")) {
                // A plain "b" strips the suffix and keeps the multiplier at 1. With no suffix at
                // all, "512" is read as 512 bytes.
                suffix = 1;
            }
            // Whitespace between the number and the unit is allowed. "10 kb" becomes "10" times
            // 1024, which is 10240.
            s = s.substring(0, s.length() - suffix).trim();
            // The cast truncates fractions. "1.5mb" gives exactly 1572864, while "1.3k" gives
            // 1331.2 and ends up as 1331.
            return new ByteSizeValue((long) (Double.parseDouble(s) * multiplier));
        } catch (NumberFormatException e) {
            // Text that is not a number, including a bare "kb", is reported with the original
            // input in the message.
            throw new IllegalArgumentException("Failed to parse byte size value [" + sValue + "]", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteSizeValue && ((ByteSizeValue) o).bytes == bytes;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(bytes).hashCode();
    }

    @Override
    public String toString() {
        // The output has the form "1572864b", which parses back to the same value.
        return bytes + "b";
    }
}
