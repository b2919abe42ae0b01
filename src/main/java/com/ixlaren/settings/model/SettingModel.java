/*
 * Holds one setting as a key, a string value, a type, a creation time and a map of extras. Values
 * that are not strings are stored as JSON text produced by GsonUtils. The Map and T setters do
 * that conversion, so getValue always hands the value back as a string.
 */
package com.ixlaren.settings.model;

import com.ixlaren.common.util.GsonUtils;

import java.util.Map;

/**
 * 一条配置:key、字符串值(对象以json保存)、类型、创建时间与附加信息;T为以对象保存的值的类型
 */
public class SettingModel<T> {

    private String key;

    private String value;

    private String type;

    private Long createTime;

    private Map<String, Object> extras;

    public SettingModel() {
    }

    public SettingModel(String key, String value) {
        this(key, value, null);
    }

    public SettingModel(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * map以json保存
     */
    public void setValue(Map<String, Object> value) {
        // A null map clears the value instead of storing the JSON text for null; any other map is
        // serialized to a JSON object string.
        this.value = value == null ? null : GsonUtils.toJson(value);
    }

    /**
     * 字符串原样保存,其它对象以json保存
     */
    public void setObjValue(T value) {
        // The cast holds because this branch is reached only for null or a String, so strings are
        // stored as they are rather than quoted as JSON.
        if (value == null || value instanceof String) {
            this.value = (String) value;
        } else {
            this.value = GsonUtils.toJson(value);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // createTime and extras are left out of this text.
        return "SettingModel{key='" + key + "', value='" + value + "', type='" + type + "'}";
    }
}
