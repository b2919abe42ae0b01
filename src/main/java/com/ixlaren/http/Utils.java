/*
 * Static helpers for reading the type argument of a generic supertype and for checking and reading
 * URL schemes.
 */
package com.ixlaren.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * http工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 类(或其父类)声明的父类/接口的第一个泛型实参,例如 new JsonConverter&lt;User&gt;(){} 得到User
     */
    public static Type getFirstParameterType(Class<?> clazz) {
        // Walks up the superclass chain; at each level the generic superclass is checked before
        // the interfaces, and the first parameterized one wins. Null means none was found below
        // Object.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    /**
     * 是否为可解析的http/https地址
     */
    public static boolean isValidateUrl(String url) {
        // Relies on okhttp HttpUrl.parse, which returns null for anything other than a well-formed
        // http or https URL.
        return url != null && HttpUrl.parse(url) != null;
    }

    /**
     * url的scheme(小写),没有时返回null
     */
    public static String scheme(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf(':');
        if (index <= 0) {
            return null;
        }
        String scheme = url.substring(0, index);
        for (int i = 0; i < scheme.length(); i++) {
            char c = scheme.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                return null;
            }
        }
        return scheme.toLowerCase(Locale.ROOT);
    }
}
