/*
 * Envelope for a JSON request or response that carries id, type, action, code, msg and a payload.
 * Outgoing payloads are set with setData and written by toJson, which hands the whole object to
 * GsonUtils. Incoming JSON goes through fromJsonObject, which keeps the payload as an unconverted
 * JsonElement. toData and its asClass aliases convert that element, or one of its top-level
 * members, on demand and cache each result per instance, so repeated reads return the same object.
 * getData and toData therefore read different fields: getData returns only what setData stored,
 * and toData only what fromJsonObject parsed.
 */
package com.ixlaren.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.MapObject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.dao.BaseResponseModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 表示json请求/响应的JSON参数
 */
public class JsonParameter {

    /**
     * 请求类型
     */
    public static final String REQUEST = "request";
    /**
     * 响应类型
     */
    public static final String RESPONSE = "response";

    /**
     * 请求唯一标识
     */
    private String id;
    /**
     * 存放缓存的序列化值
     */
    private transient Map<Object, Object> serializeCache = new HashMap<>();

    /**
     * 表示请求类型，请求/响应
     */
    private String type = null;
    /**
     * 表示请求或者响应的类型标记
     */
    private String action = null;
    /**
     * 请求或者响应的数据
     */
    private Object data = null;
    /**
     * 错误码
     */
    protected String code = null;
    /**
     * 异常消息
     */
    protected String msg = null;
    /**
     * json数据对象
     */
    protected JsonElement dataElement = null;

    /**
     * All fields start null and the conversion cache starts empty.
     */
    public JsonParameter() {
    }

    /**
     * Parses the envelope at construction, the same as calling fromJsonObject on an empty
     * instance.
     */
    public JsonParameter(JsonObject jsonObject) {
        fromJsonObject(jsonObject);
    }

    public JsonParameter(String action) {
        this.action = action;
    }

    /**
     * Sets the outgoing payload only; dataElement stays null, so toData on this instance returns
     * null.
     */
    public JsonParameter(String type, String action, Object data) {
        this.type = type;
        this.action = action;
        this.data = data;
    }

    /**
     * 获取请求ID
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     * 设置请求ID
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取新的请求
     * @return
     */
    public static JsonParameter newRequest() {
        return new JsonParameter(REQUEST);
    }

    /**
     * 获取新的响应
     * @return
     */
    public static JsonParameter newResponse() {
        return new JsonParameter(RESPONSE);
    }

    /**
     * 从JsonObject中创建JsonParameter
     *
     * @param jsonObject
     */
    public void fromJsonObject(JsonObject jsonObject) {
        // Each scalar field is read with getAsString, so it must be absent or a JSON primitive; an
        // absent key gives null.
        JsonElement element = jsonObject.get("type");
        this.type = element == null ? null : element.getAsString();
        element = jsonObject.get("action");
        this.action = element == null ? null : element.getAsString();
        element = jsonObject.get("code");
        this.code = element == null ? null : element.getAsString();
        element = jsonObject.get("msg");
        this.msg = element == null ? null : element.getAsString();
        element = jsonObject.get("id");
        this.id = element == null ? null : element.getAsString();
        // The payload is kept raw, and converting it waits until toData names a target type.
        this.dataElement = jsonObject.get("data");
    }

    /**
     * 获取请求类型
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 设置请求类型
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取请求或响应的业务类型
     *
     * @return
     */
    public String getAction() {
        return action;
    }

    /**
     * 设置请求或响应的业务类型
     *
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 获取JSON参数对象
     *
     * @return
     */
    public Object getData() {
        return data;
    }

    /**
     * 把data数据转换为对应的类型
     *
     * @param clazz
     * @param <C>
     * @return
     */
    public <C> C toData(Class<C> clazz) {
        return toData(null, clazz);
    }

    /**
     * 获取data值中以key为key的值对象，转换为对应的C类型
     *
     * @param key
     * @param clazz
     * @param <C>
     * @return
     */
    public <C> C toData(String key, Class<C> clazz) {
        Object data = null;
        // A missing or JSON-null payload returns null without touching the cache.
        if (this.dataElement != null && !this.dataElement.isJsonNull()) {
            JsonElement cacheTarget;
            String cacheKey;
            // With a key, the payload must be a JSON object, because Gson's getAsJsonObject throws
            // otherwise; only that top-level member is converted.
            if (Strings.isNotBlank(key)) {
                cacheTarget = this.dataElement.getAsJsonObject().get(key);
                // The key and class name are joined without a separator, e.g. key "user" with
                // String gives "userjava.lang.String".
                cacheKey = key + clazz.getName();
            } else {
                cacheTarget = this.dataElement;
                // Without a key the cache key is the class name.
                cacheKey = clazz.getName();
            }
            // An absent member gives null and caches nothing.
            if (cacheTarget != null) {
                Object cacheData = serializeCache.get(cacheKey);
                // A null conversion result is stored too, but it reads back as a miss, so it is
                // converted again next time.
                if (cacheData == null) {
                    data = GsonUtils.toClass(cacheTarget, clazz);
                    // Converted models get a back-reference to this envelope.
                    if (data instanceof BaseResponseModel) {
                        ((BaseResponseModel) data).setJsonParameter(this);
                    }
                    serializeCache.put(cacheKey, data);
                } else {
                    // Hits return the same instance, so callers share it and see each other's
                    // changes.
                    data = cacheData;
                }

            }
        }
        return (C) data;
    }

    /**
     * 把data数据转换为对应的类型
     *
     * @param objectType
     * @param <C>
     * @return
     */
    public <C> C toData(Type objectType) {
        return toData(null, objectType);
    }

    /**
     * 获取data值中以key为key的值对象，转换为对应的C类型
     *
     * @param key
     * @param objectType
     * @param <C>
     * @return
     */
    public <C> C toData(String key, Type objectType) {
        Object data = null;
        if (this.dataElement != null && !this.dataElement.isJsonNull()) {
            JsonElement cacheTarget;
            String cacheKey;
            if (Strings.isNotBlank(key)) {
                cacheTarget = this.dataElement.getAsJsonObject().get(key);
                // Type keys use the decimal hashCode in place of a class name, e.g. key "items"
                // with a type whose hashCode is 42 gives "items42".
                cacheKey = key + objectType.hashCode();
            } else {
                cacheTarget = this.dataElement;
                cacheKey = String.valueOf(objectType.hashCode());
            }
            if (cacheTarget != null) {
                Object cacheData = serializeCache.get(cacheKey);
                if (cacheData == null) {
                    data = GsonUtils.toClass(cacheTarget, objectType);
                    if (data instanceof BaseResponseModel) {
                        ((BaseResponseModel) data).setJsonParameter(this);
                    }
                    serializeCache.put(cacheKey, data);
                } else {
                    data = cacheData;
                }

            }
        }
        return (C) data;
    }

    /**
     * 获取data对象，转换为对应的C类型
     *
     * @param clazz
     * @param <C>
     * @return
     */
    public <C> C asClass(Class<C> clazz) {
        return asClass(null, clazz);
    }

    /**
     * 获取data值中以key为key的值对象，转换为对应的C类型
     *
     * @param key
     * @param clazz
     * @param <C>
     * @return
     */
    public <C> C asClass(String key, Class<C> clazz) {
        // A plain alias of toData, as is the Type overload below.
        return toData(key, clazz);
    }

    /**
     * 获取data对象，转换为对应的C类型
     *
     * @param objectType
     * @param <C>
     * @return
     */
    public <C> C asClass(Type objectType) {
        return asClass(null, objectType);
    }

    /**
     * 获取data值中以key为key的值对象，转换为对应的C类型
     *
     * @param key
     * @param objectType
     * @param <C>
     * @return
     */
    public <C> C asClass(String key, Type objectType) {
        return toData(key, objectType);
    }

    /**
     * 获取data对象，转换为MapObject
     *
     * @return
     */
    public IMapObject asMapObject() {
        // Converts the whole payload once to a Map, cached under "java.util.Map", and wraps it in
        // a new MapObject on every call.
        Map<String, Object> data = toData(Map.class);
        return new MapObject(data);
    }

    /**
     * 设置JSON参数
     *
     * @param data
     */
    public void setData(Object data) {
        // Affects only outgoing serialization; toData keeps reading dataElement.
        this.data = data;
    }

    /**
     * 获取dataElement
     *
     * @return
     */
    public JsonElement dataElement() {
        return this.dataElement;
    }

    /**
     * 返回请求失败时候的错误码
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 设置错误码
     *
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 返回请求失败时候的错误消息
     *
     * @return
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 设置错误消息
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "JsonParameter{" +
                "id='" + id + '\'' +
                "type='" + type + '\'' +
                ", action='" + action + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * 把当前对象转换为JSON字符串
     *
     * @return 返回的JSON字符串格式如：{"type": "request", "action":"login", "data":{...}}
     */
    public String toJson() {
        // Serializes this whole object through GsonUtils; toJsonObject reads such a string back.
        return GsonUtils.toJson(this);
    }


    /**
     * 把toJson()方法转换的JSON字符串转换为JsonParameter实例
     *
     * @param json
     * @return
     */
    public JsonParameter toJsonObject(String json) {
        // Fills and returns this instance rather than a new one, overwriting every envelope field,
        // with null for any key the JSON lacks.
        JsonObject jsonObject = (JsonObject) GsonUtils.toClass(json, JsonObject.class);
        fromJsonObject(jsonObject);
        return this;
    }
}
