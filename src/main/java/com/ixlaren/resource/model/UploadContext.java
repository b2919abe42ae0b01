/*
 * Typed accessors over a MapObject that holds upload context data. Each pair of methods writes or
 * reads one fixed string key, so the same context can also be read as a plain map under those
 * keys. Setters store the value as given, and getters cast whatever is stored back to the expected
 * type.
 */
package com.ixlaren.resource.model;

import com.ixlaren.common.MapObject;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.resource.ResourceType;

import java.util.Map;

/**
 * Description: 文件上传上下文
 */

public class UploadContext extends MapObject {

    // ======== 此处列出文件传输使用的上下文中的key
    private final static String RESOURCE_TYPE = "resourceType";
    private final static String UPLOAD_TYPE = "ulType";
    private final static String TRAFFIC_ID = "trafficId";
    private final static String TRAFFIC_TYPE = "trafficType";
    private final static String SESSION_ID = "sessionId";
    private final static String ATTACH_ID = "attachId"; // 附件ID
    private final static String HEADERS = "headers";
    private final static String COOKIES = "cookies";

    public void resourceType(ResourceType resourceType) {
        put(RESOURCE_TYPE, resourceType);
    }

    /**
     * The cast is checked at run time: a value of another type stored under "resourceType" through
     * a raw put makes this throw ClassCastException.
     */
    public ResourceType resourceType() {
        return (ResourceType) get(RESOURCE_TYPE);
    }

    public void ulType(UlType ulType) {
        put(UPLOAD_TYPE, ulType);
    }

    public UlType ulType() {
        return (UlType) get(UPLOAD_TYPE);
    }

    public void trafficId(String trafficId) {
        put(TRAFFIC_ID, trafficId);
    }

    public String trafficId() {
        return getString(TRAFFIC_ID);
    }

    public void trafficType(Traffic.Type type) {
        put(TRAFFIC_TYPE, type);
    }

    public Traffic.Type trafficType() {
        return (Traffic.Type) get(TRAFFIC_TYPE);
    }

    public void sessionId(String sessionId) {
        put(SESSION_ID, sessionId);
    }

    public String sessionId() {
        return getString(SESSION_ID);
    }

    public void attachId(String attachId) {
        put(ATTACH_ID, attachId);
    }

    public String attachId() {
        return getString(ATTACH_ID);
    }

    public void headers(Map<String, Object> headers) {
        put(HEADERS, headers);
    }

    /**
     * The generic cast is unchecked: only the Map type is verified here, so wrongly typed keys or
     * values fail later, where the entries are used.
     */
    public Map<String, Object> headers() {
        return (Map<String, Object>) get(HEADERS);
    }

    public void cookies(Map<String, String> cookies) {
        put(COOKIES, cookies);
    }

    public Map<String, String> cookies() {
        return (Map<String, String>) get(COOKIES);
    }
}
