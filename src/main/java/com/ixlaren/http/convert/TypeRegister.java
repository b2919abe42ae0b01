/*
 * Global static registry mapping a reflective Type to its converter, preloaded with File and
 * String converters. Lookups need an exact Type match, and register replaces any existing entry,
 * built-ins included.
 */
package com.ixlaren.http.convert;

import com.ixlaren.http.Converter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

public class TypeRegister {

    private static final Map<Type, Converter<Response, ?>> ADAPTER_MAPPING = new ConcurrentHashMap<>();

    static {
        // 文件转换
        ADAPTER_MAPPING.put(File.class, new FileConverter());
        // 字符串形式
        ADAPTER_MAPPING.put(String.class, new StringConvert());
    }

    public static <T> void register(Type type, Converter<Response, T> convert) {
        ADAPTER_MAPPING.put(type, convert);
    }

    public static void unregister(Type type) {
        ADAPTER_MAPPING.remove(type);
    }

    @SuppressWarnings("unchecked")
    public static <R> Converter<Response, R> getTypeConverter(Type type) {
        Converter<Response, ?> result = ADAPTER_MAPPING.get(type);
        // The cast is unchecked, so a mismatch between R and the registered converter shows up
        // only as a ClassCastException where the result is used.
        return result == null ? null : (Converter<Response, R>)result;
    }
}
