/*
 * Converts between JSON text and Java objects through one shared Gson instance, and offers a
 * string check for usable JSON. Parsing goes either straight to a class or Type, or first into a
 * JsonObject tree that is then mapped or searched by key. Serialising can optionally build a
 * one-off Gson that drops fields with a given name.
 */
package com.ixlaren.memobile.utils.json;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * 解析json专用工具类
 */
public class JSONUtil {
    private static final String TAG = "Json";
    /**
     * Built once with default settings. Every method uses it except the field-excluding
     * toJSONString.
     */
    private static Gson gson = new GsonBuilder().create();

    public static boolean isJsonCorrect(String json) {
        // Only exact literals are rejected, so "{}" fails but " {} " passes. Any other text must
        // contain both { and }, so a top-level array such as "[1,2]" also fails. Nothing is
        // actually parsed.
        return json != null && !json.equals("[]") && !json.equals("{}") && !json.equals("")
                && !json.equals("[null]") && !json.equals("{null}") && !json.equals("null")
                && json.contains("{") && json.contains("}");
    }

    public static String getCorrectJson(String json) {
        return isJsonCorrect(json) ? json : "";
    }

    /**
     * 解析Json
     */
    public static <T> T parseObject(String string, Class<T> clazz) {
        return gson.fromJson(string, clazz);
    }

    /**
     * 解析Json
     */
    public static <T> T parseObjectIndirect(String string, Class<T> clazz) {
        // Parsing into a JsonObject first means the input must be a JSON object. A top-level array
        // or primitive fails here, before clazz is considered.
        JsonObject jsonObject = gson.fromJson(string, JsonObject.class);
        return parseObject(jsonObject, clazz);
    }

    /**
     * 解析Json
     */
    public static <T> T parseObject(JsonElement string, Class<T> clazz) {
        return gson.fromJson(string, clazz);
    }

    public static String toJSONString(Object obj) {
        String json = gson.toJson(obj);
        return json;
    }

    public static String toJSONString(Object obj, final String excludeField) {
        // A new Gson is built on every call. The strategy skips a field named excludeField in
        // every class it reaches, not only in obj's own class.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return TextUtils.equals(f.getName(), excludeField);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(obj);
        return json;
    }

    /**
     * 解析Json
     *
     * @param type TypeToken<JsonWrapperModel<T>> jsonWrapperModel = new
     * TypeToken<JsonWrapperModel<T>>() { };
     */
    public static <T> T parseType(String string, Type type) {
        return gson.fromJson(string, type);
    }

    /**
     * 解析Json
     */
    public static <T> T parseType(JsonElement string, Type type) {
        return gson.fromJson(string, type);
    }

    /**
     * 根据key取出Json中对应的value，封装为实体类
     */
    public static <T> T parseObject(String json, String key, Type clz) {
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        // Null is returned when the text parses to nothing or when the key is absent.
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement != null) {
                return gson.fromJson(jsonElement, clz);
            }
        }
        return null;
    }

    /**
     * 根据key取出Json中对应的值的字符串形式
     */
    public static String getAsString(String json, String key) {
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement != null) {
                // Works for primitive values; for an object value, Gson's getAsString throws
                // instead of returning text.
                return jsonElement.getAsString();
            }
        }
        return null;
    }


}
