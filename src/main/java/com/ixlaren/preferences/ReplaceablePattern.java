/*
 * Fixed '${...}' placeholders whose values come from a per-constant Converter. A constant with a
 * converter produces its value from it; one with none, or whose converter throws, falls back to
 * the caller's default. setConverter swaps converters at run time. Because each enum constant is a
 * single shared instance, the change is seen by every caller, including GeneralUrlProtocol.format.
 */
package com.ixlaren.preferences;

import com.ixlaren.api.Converter;
import com.ixlaren.utils.UrlCodecUtils;

/**
 * 可替换字符串常量
 */
public enum ReplaceablePattern {
    /**
     * These constants start without a converter and yield the default until setConverter installs
     * one.
     */
    TICKET("${ticket}", null),
    MAC("${mac}", null),
    USER_ID("${userId}", null),
    LOGIN_ID("${loginId}", null),
    USER_LOGIN_ID("${userLoginId}", null),
    DEVICE_TYPE("${deviceType}", new Converter<String, String>() {
        @Override
        public String convert(String s) throws Exception {
            return "mobile";
        }
    }),
    ROOT_DEPT_ID("${rootDeptId}", null),
    /**
     * Returns the current time in milliseconds, so each lookup gives a fresh value.
     */
    RANDOM_FACTOR("${randomfactor}", new Converter<String, String>() {
        @Override
        public String convert(String s) throws Exception {
            return String.valueOf(System.currentTimeMillis());
        }
    }),
    USER_NAME("${userName}", null)
    ;

    private String key;
    private Converter<String, String> converter;

    private ReplaceablePattern(String key, Converter<String, String> converter) {
        this.key = key;
        this.converter = converter;
    }

    /**
     * 得到替换标识的key
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取生成key对应值的转换器
     * @return
     */
    public Converter<String, String> getConverter() {
        return converter;
    }

    public void setConverter(Converter<String, String> converter) {
        this.converter = converter;
    }

    public String getReplaced(String defaultReplaceValue) {
        return getReplaced(this, defaultReplaceValue);
    }

    /**
     * @param defaultReplaceValue
     * @param urlEncode url是否需要编码
     * @return
     */
    public String getReplaced(String defaultReplaceValue, boolean urlEncode) {
        // Encoding is applied after the fallback, so the default value is encoded too when
        // urlEncode is true.
        return UrlCodecUtils.urlEncode(getReplaced(defaultReplaceValue), urlEncode);
    }

    public static String findReplaced(String sourceDotKey, String defaultReplaceValue, boolean urlEncode) {
        return UrlCodecUtils.urlEncode(findReplaced(sourceDotKey, defaultReplaceValue), urlEncode);
    }

    /**
     * 找出一个可以被替换的值
     * @param sourceDotKey              源内容，带有key
     * @param defaultReplaceValue
     * @return
     */
    public static String findReplaced(String sourceDotKey, String defaultReplaceValue) {
        // Keys must match exactly, including the '${' and '}'. A matching constant with no
        // converter, or with a throwing one, falls back to defaultReplaceValue.
        if (sourceDotKey != null) {
            for (ReplaceablePattern ur : ReplaceablePattern.values()) {
                if (sourceDotKey.equals(ur.getKey())) {
                    Converter<String, String> converter = ur.getConverter();
                    try {
                        if (converter != null) {
                            return converter.convert(ur.getKey());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return defaultReplaceValue;
    }

    /**
     * Uses the same fallback as findReplaced but starts from a constant instead of a key string;
     * the converter receives the key text as its input.
     */
    private static String getReplaced(ReplaceablePattern sourceDotKey, String defaultReplaceValue) {
        if (sourceDotKey != null) {
            String key = sourceDotKey.getKey();
            Converter<String, String> converter = sourceDotKey.getConverter();
            try {
                if (converter != null) {
                    return converter.convert(key);
                }
            } catch (Exception e) {
            }
        }
        return defaultReplaceValue;
    }

}
