/*
 * Turns an embedded-app extension config into up to four optional targets: an internal app, an
 * external Android app, a plugin, and a failure message. It also collects a parameter map for
 * external calls. Two static factories fill the same fields. One reads a JSON string through
 * JSONUtil, and the other reads an already parsed map through ParseUtils. Both start from an empty
 * instance and return it even when the input is null or unusable, so callers must expect any field
 * to be null.
 */
package com.ixlaren.memobile.plugins.bean;

import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.memobile.plugins.ParseUtils;
import com.ixlaren.memobile.utils.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

public class EmbedAppExtConfig {
    /**
     * Null unless the input has an externalAppAndroid entry. The map path builds it field by
     * field, while the string path deserializes the whole entry at once.
     */
    @Nullable
    public ExternalApp externalApp;
    @Nullable
    public PluginApp pluginApp;
    @Nullable
    public String failMessage;     // 失败后的提示信息 例: "暂未安装通信录插件或APP"
    @Nullable
    public Map<String, Object> externalParam;   // 调用第三方应用时,传递给第三方应用的参数;例: "externalParam": { "enterName": "张三" ,...}
    @Nullable
    public InternalApp internalApp;


    /**
     * Both factories use this and then assign fields one at a time.
     */
    private EmbedAppExtConfig() {
    }


    private EmbedAppExtConfig(@Nullable ExternalApp externalApp, @Nullable PluginApp pluginApp, @Nullable String failMessage, @Nullable Map<String, Object> externalParam, @Nullable InternalApp internalApp) {
        this.externalApp = externalApp;
        this.pluginApp = pluginApp;
        this.failMessage = failMessage;
        this.externalParam = externalParam;
        this.internalApp = internalApp;
    }

    /**
     * 解析json。
     */
    public static EmbedAppExtConfig parseExConfig(String jsonStr) {

        EmbedAppExtConfig result = new EmbedAppExtConfig();

        // Null or malformed JSON skips every read, so the caller gets an instance with all five
        // fields null rather than an exception.
        if (jsonStr != null && JSONUtil.isJsonCorrect(jsonStr)) {
            result.failMessage = JSONUtil.getAsString(jsonStr, "failMessage");

            String internalApp = JSONUtil.getAsString(jsonStr, "internalApp");

            // The anonymous TypeToken subclass keeps the Map<String, Object> generic type at run
            // time, which a class literal cannot carry.
            Map<String, Object> internalAppParams = JSONUtil.parseObject(jsonStr, "internalAppParams", new TypeToken<Map<String, Object>>() {
            }.getType());
            // An InternalApp is built only when the internalApp key yields a name. A missing
            // params object is replaced by an empty HashMap, so the params map starts out non-null
            // on this path.
            if (internalApp != null) {
                if (internalAppParams == null) {
                    internalAppParams = new HashMap<>();
                }
                result.internalApp = new InternalApp(internalApp, internalAppParams);
            }

            result.externalApp = JSONUtil.parseObject(jsonStr, "externalAppAndroid", ExternalApp.class);

            result.externalParam = JSONUtil.parseObject(jsonStr, "externalParam", new TypeToken<Map<String, Object>>() {
            }.getType());

            result.pluginApp = JSONUtil.parseObject(jsonStr, "androidPlugin", PluginApp.class);

        }

        return result;
    }

    public static EmbedAppExtConfig parseExConfig(Map exJosnRoot) {

        EmbedAppExtConfig result = new EmbedAppExtConfig();

        // A null map and an empty map both return at once with every field null.
        if (exJosnRoot == null || exJosnRoot.isEmpty()) {
            return result;
        }
        result.failMessage = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "failMessage"));

        String internalApp = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "internalApp"));
        if (internalApp != null) {
            result.internalApp = new InternalApp(internalApp, ParseUtils.toMap(ParseUtils.parse(exJosnRoot, "internalAppParams")));
        }

        // Checking the top-level key first keeps externalApp null when it is absent. Once the key
        // is present, each nested value is read through a slash-separated path, and the request
        // value gets 0 as its toInt fallback.
        if (exJosnRoot.get("externalAppAndroid") != null) {
            String packageName = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/packageName"));
            String className = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/className"));
            String url = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/url"));

            String duUrl = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/downloadUrl/url"));
            String duResult = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/downloadUrl/result"));
            Map<String, Object> param = ParseUtils.toMap(ParseUtils.parse(exJosnRoot, "externalAppAndroid/downloadUrl/param"));
            int request = ParseUtils.toInt(ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "externalAppAndroid/downloadUrl/request")), 0);
            ExternalApp.UrlOpenStrategy urlOpenStrategy = new ExternalApp.UrlOpenStrategy(duUrl, duResult, param, request);
            result.externalApp = new ExternalApp(packageName, className, url, urlOpenStrategy);
        }

        result.externalParam = ParseUtils.toMap(ParseUtils.parse(exJosnRoot, "externalParam"));

        // Same pattern as externalAppAndroid: a PluginApp is created only if androidPlugin is
        // present, and versionCode gets 0 as its toInt fallback.
        if (exJosnRoot.get("androidPlugin") != null) {
            String alias = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "androidPlugin/alias"));
            int versionCode = ParseUtils.toInt(ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "androidPlugin/versionCode")), 0);
            String url = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "androidPlugin/url"));
            String entranceName = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "androidPlugin/entranceName"));
            String lifecycleName = ParseUtils.toStr(ParseUtils.parse(exJosnRoot, "androidPlugin/lifecycleName"));
            result.pluginApp = new PluginApp(alias, versionCode, url, entranceName, lifecycleName);
        }
        return result;
    }


}
