/*
 * Response whose payload is read only through the "_json_parameter" header. asClass converts that
 * payload to a type via JsonParameter, and asMapObject builds a map view once and caches it in
 * data. get, the list getters, isEmpty and toString all go through asMapObject.
 */
package com.ixlaren.api;

import com.ixlaren.common.IMapObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 表示一个接口响应
 */
public class JimResponse extends ActionResponse<JimResponse> {

    /**
     * 表示把data作为MapObject读取
     */
    protected transient IMapObject data;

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
        JsonParameter jsonParameter = jsonParameter();
        return jsonParameter == null || jsonParameter == null ? null : jsonParameter.asClass(key, clazz);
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
        JsonParameter jsonParameter = jsonParameter();
        // Null when no header is set; otherwise conversion and caching are done by
        // JsonParameter.toData.
        return jsonParameter == null ? null : jsonParameter.asClass(key, objectType);
    }

    /**
     * 获取data对象，转换为MapObject
     *
     * @return
     */
    public IMapObject asMapObject() {
        // Null until a header is present; once built the view is reused, so later header changes
        // are not seen.
        if (this.data == null) {
            JsonParameter jsonParameter = jsonParameter();
            if (jsonParameter != null) {
                data = jsonParameter.asMapObject();
            }
        }
        return data;
    }

    public JsonParameter jsonParameter() {
        return (JsonParameter) getHeader("_json_parameter");
    }

    public Object get(String key) {
        // Requires the header, because asMapObject returns null without it; the same applies to
        // the getters and isEmpty below.
        return asMapObject().get(key);
    }

    public IMapObject getAsMapObject(String key) {
        return asMapObject().getAsMapObject(key);
    }

    public List<Object> getAsList(String key) {
        return asMapObject().getAsList(key);
    }

    public List<IMapObject> getAsMapList(String key) {
        return asMapObject().getAsMapList(key);
    }

    public boolean isEmpty() {
        return asMapObject().isEmpty();
    }

    @Override
    public String toString() {
        // Printing triggers the lazy map conversion.
        return "JimResponse{" +
                "data=" + asMapObject() +
                '}';
    }

}
