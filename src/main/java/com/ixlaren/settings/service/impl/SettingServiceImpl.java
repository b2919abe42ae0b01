/*
 * Implements the setting service by handing storage to an injected SettingDao and building keys
 * from a SettingType prefix plus a child key, with the enum name stored as the model type. Chat
 * settings live under the Session prefix, keyed by conversation identifier. The exclusion list is
 * a single JSON list under setting.data.chatExcludes that is read, changed and written back whole.
 * Loading server config sends the terminal kind and the last md5 through the inherited execute,
 * and the blocking variants wait on a future for the asynchronous one. The inherited settings
 * object is only updated on delete and on loading local defaults, and only when it is a
 * ModifiableSettings.
 */
package com.ixlaren.settings.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.common.util.Pair;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.settings.ModifiableSettings;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.dao.SettingDao;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.response.ClientConfig;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingServiceImpl extends IMServiceEntrance implements SettingService {

    /**
     * Persistence backend behind every get, create, update, delete and list call in this class.
     */
    @Inject
    protected SettingDao settingDao;

    @Override
    public SettingModel get(final String key) {
        return settingDao.get(key);
    }

    @Override
    public SettingModel create(SettingModel model) {
        return settingDao.create(model);
    }

    @Override
    public SettingModel update(SettingModel model) {
        return settingDao.update(model);
    }

    @Override
    public SettingModel get(String parentKey, String childrenKey) {
        // Keys are joined with no separator, so the parent key must carry its own trailing dot, as
        // the SettingType prefixes do.
        final String key = parentKey + childrenKey;
        return get(key);
    }

    @Override
    public SettingModel get(SettingType type , String childrenKey) {
        return get(type.key(childrenKey));
    }

    @Override
    public SettingModel create(String key ,Map<String, Object> value,String type) {
        SettingModel model = new SettingModel();
        model.setKey(key);
        model.setValue(value);
        model.setType(type);
        return create(model);
    }

    @Override
    public SettingModel create(String key ,Object value,String type) {
        SettingModel model;

        // Only non-null values are persisted. Null yields an unsaved model, a String becomes the
        // raw value, and any other object goes through setObjValue, e.g. a ChatSetting stored
        // under setting.session.abc.
        if(value == null){
            // 空值只生成model，不持久化
            model =  new SettingModel(key, null, type);
        }else if(value  instanceof String){
            model = new SettingModel(key, (String) value, type);
            return create(model);
        }else{
            model = new SettingModel(key,null, type);
            model.setObjValue(value);
            return create(model);
        }

        return model;
    }

    /**
     * The enum name, e.g. Session, becomes the model type, and the full key is the prefix plus
     * childrenKey.
     */
    @Override
    public SettingModel create(SettingType type, String childrenKey , Object obj) {
        return create(type.key(childrenKey),obj,type.name());
    }

    @Override
    public SettingModel genSettingModel(SettingType type, String childrenKey , Object obj) {
        return genSettingModel(type.key(childrenKey),obj,type.name());
    }

    /**
     * Builds the model without persisting it, so the caller decides afterwards whether to pass it
     * to create or update.
     */
    @Override
    public SettingModel genSettingModel(String key, Object obj, String type) {
        SettingModel model = new SettingModel();
        model.setKey(key);
        model.setObjValue(obj);
        model.setType(type);
        return model;
    }

    /**
     * The map argument selects the Map overload, which persists even a null map, unlike the Object
     * overload.
     */
    @Override
    public SettingModel create(SettingType type, String childrenKey , Map<String, Object> map) {
        return create(type.key(childrenKey),map,type.name());
    }

    @Override
    public void delete(String key) {
        // Drops the in-memory entry first so settings() stops reporting it; a non-modifiable
        // settings object is left as is, and only storage changes.
        if(this.settings instanceof ModifiableSettings){
            ((ModifiableSettings) this.settings).remove(key);
        }
        settingDao.delete(key);
    }

    @Override
    public void delete(SettingType type, String childrenKey) {
        delete(type.key(childrenKey));
    }

    @Override
    public List<SettingModel> list() {
        return settingDao.list();
    }

    @Override
    public ClientConfig forceLoadServerConfig() {
        final PlainActionFuture<ClientConfig> actionFuture = PlainActionFuture.newFuture();
        // A null md5 is sent as an empty string, so the reply counts as changed unless the server
        // also answers with an empty md5.
        loadServerConfig(null, actionFuture);
        return actionFuture.actionGet();
    }

    @Override
    public ClientConfig loadServerConfig(String md5) {
        final PlainActionFuture<ClientConfig> actionFuture = PlainActionFuture.newFuture();
        loadServerConfig(md5, actionFuture);
        // Blocks until the listener fires; an unchanged md5 makes this return null.
        return actionFuture.actionGet();
    }

    @Override
    public void loadServerConfig(String md5, final ActionListener<ClientConfig> listener) {
        final JimRequest request = JimRequest.newRequest("clientConfig");
        String terminal;
        // The terminal sent to the server is mobile or pc, depending on the device info of the
        // inherited settings.
        if (this.settings.driveInfo().isMobile()) {
            terminal = "mobile";
        } else {
            terminal = "pc";
        }

        final String oldMd5;
        String md5Value;
        if (md5 != null) {
            md5Value = md5;
        } else {
            md5Value = "";
        }
        // Copied into a final local so the anonymous listener below can compare against it.
        oldMd5 = md5Value;

        request.putData("terminal", terminal).putData("md5", md5Value);

        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse) {
                // A failed response is raised as a JimServiceException carrying the server code
                // and message, instead of being passed to onFailure.
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }

                // md5未变化时说明配置无更新
                String newlyMd5 = jimResponse.asMapObject().getString("md5");
                // An equal md5 means the server config is unchanged, so the listener gets null
                // rather than a ClientConfig, e.g. sending abc and receiving abc.
                if (oldMd5.equals(newlyMd5)) {
                    listener.onResponse(null);
                    return;
                }

                // TypeToken keeps the List<SettingModel> element type that erasure would drop, so
                // Gson builds SettingModel entries from the list field.
                Type objectType = new TypeToken<List<SettingModel>>() {
                }.getType();
                List<SettingModel> settingModelList = jimResponse.asClass("list", objectType);
                ClientConfig clientConfig = new ClientConfig();
                clientConfig.setMd5(newlyMd5);
                clientConfig.setList(settingModelList);
                listener.onResponse(clientConfig);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void loadLocalConfig(Map<String, Object> defaultSettings) {
        if (defaultSettings == null) {
            return;
        }
        // Defaults are merged into the in-memory settings only and never go through the DAO; a
        // non-modifiable settings object leaves them out.
        if (this.settings instanceof ModifiableSettings) {
            ((ModifiableSettings) this.settings).putAll(defaultSettings);
        }
    }

    @Override
    public Settings settings() {
        return this.settings;
    }

    @Override
    public void createChatSetting(String identifier, ChatSetting chatSetting) {
        create(SettingType.Session, identifier, chatSetting);
    }

    @Override
    public void createChatSettings(List<Pair<String, ChatSetting>> chatSettings) {
        if(chatSettings!=null){
            List<SettingModel> settingModels = new ArrayList<>();
            for (Pair<String, ChatSetting> pair:chatSettings) {
                // Uses the same key and type as createChatSetting, but all models are written in
                // one createSettings call; a null list writes nothing.
                SettingModel model = new SettingModel(SettingType.Session.key(pair.first), null, SettingType.Session.name());
                model.setObjValue(pair.second);
                settingModels.add(model);
            }
            settingDao.createSettings(settingModels);
        }
    }

    @Override
    public void updateChatSetting(String identifier, ChatSetting chatSetting) {
        // Builds the model as create would, without saving it, then passes it to update.
        SettingModel model = genSettingModel(SettingType.Session, identifier, chatSetting);
        update(model);
    }

    @Override
    public void deleteChatSetting(String identifier) {
        delete(SettingType.Session,identifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ChatSetting> T getChatSetting(String identifier, Class<T> clz) {
        // Null means no record is stored for this identifier.
        SettingModel model = get(SettingType.Session, identifier);
        if(model == null){
            return null;
        }
        String value = model.getValue();
        // The stored value string is parsed as JSON into clz, so the caller picks which subclass,
        // e.g. GroupChatSetting, the value is read as.
        return (T) GsonUtils.toClass(value,clz);
    }


    @Override
    public void addExcludes(final String sessionId){
        if(sessionId != null){
            List<String> list = listExcludes();
            if(list == null){
                list = new ArrayList<>();
            }
            // Read-modify-write of the whole list: a duplicate id leaves storage untouched, while
            // a new id is appended and the full list is written back with create.
            boolean contains = list.contains(sessionId);
            if(!contains){
                list.add(sessionId);
                SettingModel setting = genSettingModel(SettingType.Data, "chatExcludes", list);
                create(setting);
            }
        }

    }
    @Override
    public void removeExcludes(final String sessionId){
        if(sessionId != null){
            List<String> list = listExcludes();
            // Nothing to remove when no list is stored or the list is empty.
            if(list == null || list.isEmpty()){
                return ;
            }
            boolean contains = list.contains(sessionId);
            if(contains){
                // remove(Object) drops the first matching id, then the shortened list is written
                // back with update rather than create.
                list.remove(sessionId);
                SettingModel setting = genSettingModel(SettingType.Data, "chatExcludes", list);
                update(setting);
            }
        }

    }

    @Override
    public List<String> listExcludes(){
        SettingModel model = get(SettingType.Data, "chatExcludes");
        List<String> list ;
        // A missing record yields a new empty list callers can add to; otherwise the stored JSON
        // array is parsed into a list of strings.
        if(model == null){
            list = new ArrayList<>();
        }else{
            String value = model.getValue();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = GsonUtils.toClass(value, type);
        }
        return list;
    }

}
