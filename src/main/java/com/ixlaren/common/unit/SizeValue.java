package com.ixlaren.common.unit;

import java.util.Locale;

/**
 * 数量值,可由"10k"、"2m"、"1g"等字符串解析(以1000为进制)
 */
public class SizeValue {

    private final long singles;

    public SizeValue(long singles) {
        this.singles = singles;
    }

    public long singles() {
        return singles;
    }

    public static SizeValue parseSizeValue(String sValue, SizeValue defaultValue) {
        if (sValue == null || sValue.trim().isEmpty()) {
            return defaultValue;
        }
        String s = sValue.trim().toLowerCase(Locale.ROOT);
        try {
            long multiplier = 1;
            if (s.endsWith("k")) {
                multiplier = 1000L;
            } else if (s.endsWith("m")) {
                multiplier = 1000L * 1000L;
            } else if (s.endsWith("g")) {
                multiplier = 1000L * 1000L * 1000L;
            }
            if (multiplier != 1) {
                s = s.substring(0, s.length() - 1).trim();
            }
            return new SizeValue((long) (Double.parseDouble(s) * multiplier));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Failed to parse size value [" + sValue + "]", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeValue && ((SizeValue) o).singles == singles;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(singles).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(singles);
    }
}
