/*
 * Holds one setting as a string key with a string value, a creation time stored as a long, and a
 * map of extra values. value is the only field for the setting itself, so a non-string setting has
 * to be turned into text before setValue.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import java.util.Map;

/**
 * 设置项
 * Entity for table "SETTINGS" (see SettingsOrmDao).
 */
public class SettingsOrm {

    private String key;
    private String value;
    /**
     * Primitive long, so an unset creation time reads 0.
     */
    private long createTime;
    private Map<String,Object> extras;

    public SettingsOrm() {
    }

    public SettingsOrm(String key, String value, long createTime, Map<String,Object> extras) {
        this.key = key;
        this.value = value;
        this.createTime = createTime;
        this.extras = extras;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Map<String,Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String,Object> extras) {
        this.extras = extras;
    }
}
