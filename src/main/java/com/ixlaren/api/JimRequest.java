/*
 * Client request for a named action. Its payload lives in a HashMap created on first write and,
 * when a "_json_parameter" header is set, also in an IMapObject view built from that header's
 * JsonParameter. Writes go to both stores, reads prefer the view once it exists, and the typed
 * asClass readers use only the header. validate rejects a request whose action is null both
 * locally and in the "_action" header.
 */
package com.ixlaren.api;

import com.ixlaren.common.IMapObject;
import com.ixlaren.transport.TransportRequestOptions;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示一个接口请求，客户端只需要声明action即可。
 */
public class JimRequest extends BaseActionRequest {

    /**
     * 表示发送的数据
     */
    protected Map<String, Object> data;
    /**
     * 表示把data作为MapObject读取
     */
    protected transient IMapObject mapObject = null;

    /**
     * 表示请求选项
     */
    protected final transient TransportRequestOptions options = TransportRequestOptions.options();

    /**
     * 表示请求的action
     */
    protected transient String action;

    /**
     * Protected; callers go through newRequest or emptyRequest.
     */
    protected JimRequest(String action) {
        this.action = action;
    }

    /**
     * 提供一个无业务类型的请求
     *
     * @return
     */
    public static JimRequest emptyRequest() {
        // Null action: validate reports an error unless an "_action" header supplies one.
        return new JimRequest(null);
    }

    /**
     * 获取JimRequest实例，如果要设置请求内容，则使用putData(key, object)方法
     */
    public static JimRequest newRequest(String action) {
        return new JimRequest(action);
    }

    public Object getData(String key) {
        // Once the view exists it is read instead of data; with neither present, the result is
        // null.
        return mapObject != null ? mapObject.get(key) : (data == null ? null : data.get(key));
    }

    public JimRequest putAllData(Map<String, Object> values) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.putAll(values);

        // Mirrors the write into the header view so getData and get see the same values; without
        // the header this is null and only data changes.
        IMapObject mapObject = asMapObject();
        if (mapObject != null) {
            mapObject.putAll(values);
        }
        return this;
    }

    public JimRequest putData(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);

        IMapObject mapObject = asMapObject();
        if (mapObject != null) {
            mapObject.put(key, value);
        }
        return this;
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
        JsonParameter jsonParameter = jsonParameter();
        return jsonParameter == null ? null : jsonParameter.asClass(key, clazz);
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
        return jsonParameter == null ? null : jsonParameter.asClass(key, objectType);
    }

    /**
     * 获取data对象，转换为MapObject
     *
     * @return
     */
    public IMapObject asMapObject() {
        // Built once from the header and cached; it stays null, and is tried again on the next
        // call, while no header is set.
        if (mapObject == null) {
            JsonParameter jsonParameter = jsonParameter();
            if (jsonParameter != null) {
                mapObject = jsonParameter.asMapObject();
            }
        }
        return mapObject;
    }

    public JsonParameter jsonParameter() {
        return (JsonParameter) getHeader("_json_parameter");
    }

    public Object get(String key) {
        // Needs the "_json_parameter" header, since asMapObject returns null without it; the same
        // holds for the three getters below.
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
        IMapObject mapObject = asMapObject();
        // Without the header view, both a null and an empty data map count as empty.
        return mapObject != null ? mapObject.isEmpty() : (data == null || data.isEmpty());
    }

    public String action() {
        if (action == null) {
            action = (String) getHeader("_action");
        }
        return this.action;
    }

    /**
     * 返回请求时的选项
     */
    public TransportRequestOptions options() {
        return options;
    }

    @Override
    public ActionRequestValidationException validate() {
        ActionRequestValidationException e = null;
        // action() also consults the "_action" header, so an action set only in the header passes.
        if (action() == null) {
            e = new ActionRequestValidationException();
            e.addValidationError("业务类型action不能为空");
        }
        return e;
    }

    @Override
    public Object getTransportData() {
        // Only the map is sent, and it is null if nothing was ever put.
        return this.data;
    }
}
