package com.ixlaren.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

/**
 * 全局共用的Gson,null字段不输出,html字符不转义
 */
public final class GsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 宽松解析json字符串(允许单引号、无引号的key)
     */
    @SuppressWarnings("unchecked")
    public static <T> T toClass(String json, Type type) {
        if (json == null) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        return (T) GSON.fromJson(reader, type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T toClass(JsonElement element, Type type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return (T) GSON.fromJson(element, type);
    }

    /**
     * 任意对象(字符串按json解析,其余先转为json树)转为type
     */
    @SuppressWarnings("unchecked")
    public static <T> T toClass(Object obj, Type type) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof String) {
            return toClass((String) obj, type);
        }
        if (obj instanceof JsonElement) {
            return toClass((JsonElement) obj, type);
        }
        return (T) GSON.fromJson(GSON.toJsonTree(obj), type);
    }

    /**
     * 取json对象中key对应的值转为type,json不是对象或者key不存在时返回null
     */
    public static <T> T toClass(String json, String key, Type type) {
        JsonElement element = parse(json);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return toClass(element.getAsJsonObject().get(key), type);
    }

    /**
     * 取json对象中key对应的字符串值
     */
    public static String getStringElement(String json, String key) {
        JsonElement element = parse(json);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) element).get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * 是否是json对象或数组
     */
    public static boolean isJson(String json) {
        if (json == null) {
            return false;
        }
        String trimmed = json.trim();
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return false;
        }
        try {
            JsonElement element = parse(trimmed);
            return element != null && (element.isJsonObject() || element.isJsonArray());
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        return new JsonParser().parse(reader);
    }
}
