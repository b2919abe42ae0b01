/*
 * Enumerates setting namespaces as key prefixes, where a full storage key is the prefix followed
 * directly by a child key.
 */
package com.ixlaren.settings.service;

/**
 * Settings 类型
 *
 */
public enum SettingType {

    /**
     * 会话设置
     */
    Session("setting.session."),
    /**
     * 会话消息同步序号
     */
    SessionLSI("setting.session.lastSyncId."),
    My("setting.my."),
    /**
     * md5值
     */
    MD5("setting.md5."),
    LIDCSWDLM("setting.lidcswdlm."),
    /**
     * 数据实体类型，Map，列表等
     */
    Data("setting.data.");

    /**
     * 父key前缀
     */
    final String parentKey;

    SettingType(String parentKey) {
        this.parentKey = parentKey;
    }

    /**
     * 父key
     *
     * @return
     */
    public String parentKey() {
        return this.parentKey;
    }

    /**
     * 拼接父key与子key得到完整key
     * @param childrenKey
     * @return
     */
    public String key(String childrenKey){
        // No separator is added, e.g. Session.key("abc") gives setting.session.abc, and keys built
        // from SessionLSI also start with the Session prefix.
        return this.parentKey + childrenKey;
    }
}
