/*
 * A HashMap with typed getters for loosely typed values such as parsed JSON. Every getter reads
 * the raw value and converts Number, Boolean or String input as needed. It returns the caller's
 * default when the key is absent or the value cannot be converted. The int and float getters
 * narrow the long and double getters, so all numeric paths share one parsing routine.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息体、附加属性等键值对的简单映射：值可能是解析json得到的数字（Double）、布尔或字符串，
 * 取值时按需要的类型转换，键不存在或无法转换时返回默认值
 */
public class SimpleMap extends HashMap<String, Object> {

    public SimpleMap() {
        super();
    }

    public SimpleMap(Map<String, Object> map) {
        // A null source becomes an empty map, so this constructor never fails on null; otherwise
        // the entries are copied in.
        super(map == null ? new HashMap<String, Object>() : map);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Double || value instanceof Float) {
            // json数字统一解析为Double，整数值去掉小数部分
            double d = ((Number) value).doubleValue();
            // Whole values print without ".0": 3.0 gives "3", while 3.5 stays "3.5". NaN fails the
            // rint comparison, and infinities or magnitudes beyond long range fall through to
            // String.valueOf.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // The number is truncated to int first, so 0.5 counts as false and 2 counts as true.
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // After trimming, only true/false in any case or "1"/"0" are recognised; a string such
            // as "yes" falls to the default.
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    public double getDouble(String key) {
        return getDouble(key, 0d);
    }

    public double getDouble(String key, double defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                // Numeric strings are accepted after trimming; anything unparsable returns the
                // default rather than throwing.
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public float getFloat(String key) {
        return (float) getDouble(key, 0d);
    }

    public float getFloat(String key, float defaultValue) {
        return (float) getDouble(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // The integer parse comes first so large values keep full long precision. The
                // double fallback then accepts "12.7" and truncates it to 12.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // 非整数格式时按浮点数解析
            }
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public int getInt(String key) {
        // Plain cast from long, so values outside int range wrap instead of clamping: 4294967297
        // becomes 1.
        return (int) getLong(key, 0L);
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /**
     * 按类型取值，值不是该类型时返回null
     */
    public <T> T getAsClz(String key, Class<T> clz) {
        Object value = get(key);
        // isInstance is false for null, so a missing key gives null. No conversion is attempted,
        // so a Double stored under the key yields null when Integer.class is requested.
        return clz.isInstance(value) ? clz.cast(value) : null;
    }
}
