/*
 * Helpers for reading loosely typed values out of nested maps, such as parsed JSON, and converting
 * them to strings, ints and string-keyed maps.
 */
package com.ixlaren.memobile.plugins;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ParseUtils {
    /**
     * Walks ks one key at a time and requires every value except the last to be a Map. With
     * {a:{b:1}}, path [a,b] returns 1 and [a,c] returns null; an empty path returns the map
     * itself.
     */
    public static @Nullable Object parse(Map datas, String[] ks) {
        Object value = datas;
        if (ks != null && ks.length != 0) {
            for (int i = 0; i < ks.length; i++) {
                String k = ks[i];
                value = datas.get(k);
                if (i != ks.length - 1) {
                    if (value == null || !(value instanceof Map)) {
                        return null;
                    }
                    datas = ((Map) value);
                }
            }
        }
        return value;
    }

    public static @Nullable Object parse(Map data, String key) {
        // Spaces are stripped and the key is split on slashes, so " a / b " means the path a, then
        // b.
        return key != null ? parse(data, key.replaceAll(" ", "").split("/")) : parse(data, new String[0]);
    }

    public static @Nullable String toStr(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static int toInt(String data, int defaultVal) {
        int i = defaultVal;
        if (data != null) {
            try {
                // Parsing as a double first lets "3.7" give 3; any parse failure keeps defaultVal.
                i = Double.valueOf(data).intValue();
            } catch (Throwable e) { }
        }
        return i;
    }

    public static Map<String, Object> toMap(Object obj) {
        Map<String, Object> res;
        if (obj != null && obj instanceof Map) {
            Map mObj = (Map) obj;
            res = new HashMap<>();
            for (Object key : mObj.keySet()) {
                res.put(key.toString(), mObj.get(key));
            }
        } else {
            res = new HashMap<>();
        }
        return res;
    }
}
