package com.ixlaren.settings.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Pair;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.response.ClientConfig;

import java.util.List;
import java.util.Map;

/**
 * Keys are a SettingType prefix joined to a child key with no separator, and the type stored is
 * the enum name. Chat settings live under SettingType.Session, keyed by the session identifier.
 * The genSettingModel methods only build a model and persist nothing; create and update do the
 * writing. In SettingServiceImpl, create with a null Object value also returns an unsaved model.
 * loadServerConfig yields null when the server md5 equals the one passed in, so callers must treat
 * null as "no change", not as an error. A null md5 forces a full load. The exclude list is one
 * stored list under the Data key "chatExcludes", rewritten whole on every add or remove.
 */
public interface SettingService {

    /**
     * 根据key获取setting
     * @param key
     * @return
     */
    SettingModel get(String key);

    /**
     * 创建settingModel
     * @param model
     * @return
     */
    SettingModel create(SettingModel model);

    /**
     * 修改settingModel
     * @param model
     * @return
     */
    SettingModel update(SettingModel model);


    /**
     * 根据parentKey和childrenKey获取key，再根据key获取对应的setting
     * @param parentKey
     * @param childrenKey
     * @return
     */
    SettingModel get(String parentKey,String childrenKey);

    /**
     * 根据SettingType和childrenKey拼接成key，再根据key获取对应的setting
     * @param type
     * @param childrenKey
     * @return
     */
    SettingModel get(SettingType type , String childrenKey);

    /**
     *  根据key、value、type生成model
     * @param key
     * @param value
     * @param type
     * @return
     */
    SettingModel create(String key ,Map<String, Object> value  ,String type);

    /**
     *  根据key、value、type生成model
     * @param key
     * @param value
     * @param type
     * @return
     */
    SettingModel create(String key ,Object value  ,String type);

    /**
     * 创建setting
     * @param type
     * @param childrenKey
     * @param map
     * @return
     */
    SettingModel create(SettingType type, String childrenKey , Map<String, Object> map);

    /**
     * 创建setting
     * @param type
     * @param childrenKey
     * @param obj
     * @return
     */
    SettingModel create(SettingType type, String childrenKey , Object obj);

    /**
     * 生成setting
     * @param type
     * @param childrenKey
     * @param obj
     * @return
     */
    SettingModel genSettingModel(SettingType type, String childrenKey , Object obj);

    /**
     * 生成setting
     * @param key
     * @param value
     * @param type
     * @return
     */
    SettingModel genSettingModel(String key , Object value ,String type);

    /**
     * 根据key删除
     * @param key
     */
    void delete(String key);

    /**
     * 删除setting
     * @param type
     * @param childrenKey
     */
    void delete(SettingType type , String childrenKey);

    /**
     * 获取setting列表
     * @return
     */
    List<SettingModel> list();

    /**
     * 获取当前的setting
     * @return
     */
    Settings settings();

    /**
     * 强制加载
     * @return
     */
    ClientConfig forceLoadServerConfig();

    /**
     * 同步加载
     * @param md5
     * @return
     */
    ClientConfig loadServerConfig(String md5);

    /**
     * 异步加载
     * @param md5
     * @param listener
     */
    void loadServerConfig(String md5, ActionListener<ClientConfig> listener);

    /**
     * 客户端默认的配置加载进去
     * @param localCopy
     */
    void loadLocalConfig(Map<String, Object> localCopy);


    /**
     *   会话设置-拼装会话设置对应的key，持久化会话设置
     * @param identifier
     * @param chatSetting
     */
    void createChatSetting(String identifier, ChatSetting chatSetting);

    /**
     * 会话设置-持久化会话设置
     * @param pairs
     */
    void createChatSettings(List<Pair<String, ChatSetting>> pairs);

    /**
     * 会话设置-根据会话identifier去修改对应的会话setting
     * @param identifier
     * @param chatSetting
     */
    void updateChatSetting(String identifier, ChatSetting chatSetting);

    /**
     * 会话设置-根据会话identifier删除对应的setting
     * @param identifier
     */
    void deleteChatSetting(String identifier);

    /**
     * 会话设置-根据会话identifier和对象类型获取对应的setting
     * @param identifier
     * @param clz
     * @param <T>
     * @return
     */
    <T extends ChatSetting> T getChatSetting(String identifier, Class<T> clz);

    /**
     * 创建
     * @param sessionId
     */
    void addExcludes(String sessionId);
    /**
     * 移除
     * @param sessionId
     */
    void removeExcludes(String sessionId);

    /**
     * 列举
     * @return
     */
    List<String> listExcludes();

}
