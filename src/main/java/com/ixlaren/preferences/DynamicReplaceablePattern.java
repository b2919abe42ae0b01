/*
 * Holds placeholders whose values are supplied per call rather than computed. replace(...) starts
 * a DynamicConvert that holds the value, and further replace calls on that object chain more
 * entries onto it. GeneralUrlProtocol.format then asks the object for each placeholder's value.
 */
package com.ixlaren.preferences;

import com.ixlaren.api.Converter;
import com.ixlaren.utils.UrlCodecUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态替换的占位符，值一般由调用方传入
 */
public enum DynamicReplaceablePattern {
    APP_ID("${appId}"),
    ;

    private String key;

    private DynamicReplaceablePattern(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public DynamicConvert replace(String s) {
        return replace(s, false);
    }

    public DynamicConvert replace(String s, boolean needUrlEncode) {
        return new DynamicConvert().replace(this, s, needUrlEncode);
    }

    public static class DynamicConvert implements Converter<DynamicReplaceablePattern, String> {

        /**
         * Keyed by placeholder text such as "${appId}"; a second replace for the same pattern
         * overwrites the first value.
         */
        private Map<String, String> values = new HashMap<String, String>();

        @Override
        public String convert(DynamicReplaceablePattern dur) throws Exception {
            // Returns null for a pattern that was never given a value; format then substitutes its
            // empty default.
            return dur == null ? null : values.get(dur.getKey());
        }

        public DynamicConvert replace(DynamicReplaceablePattern dur, String s, boolean urlEncode) {
            values.put(dur.getKey(), UrlCodecUtils.urlEncode(s, urlEncode));
            return this;
        }

        /**
         * Only a key that names a declared pattern is looked up; any other key, or one with no
         * stored value, yields defaultValue.
         */
        public String findReplaced(String key, String defaultValue) {
            if (key != null) {
                for (DynamicReplaceablePattern dur : DynamicReplaceablePattern.values()) {
                    if (key.equals(dur.getKey())) {
                        String repled = values.get(key);
                        return repled == null ? defaultValue : repled;
                    }
                }
            }
            return defaultValue;
        }
    }
}
