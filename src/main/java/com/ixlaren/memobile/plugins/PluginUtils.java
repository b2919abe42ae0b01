/*
 * Entry point for opening an embedded app from its config. The config, or a raw map parsed into
 * one, is dispatched to the internal, external or plugin handler, and external parameters are
 * copied into launch intents as string extras.
 */
package com.ixlaren.memobile.plugins;

import android.content.Context;
import android.content.Intent;

import com.ixlaren.memobile.plugins.bean.EmbedAppExtConfig;
import com.ixlaren.preferences.ReplaceablePattern;

import java.util.Map;

public class PluginUtils {
    /**
     * Only the first non-null of internalApp, externalApp and pluginApp is used, in that order.
     * true means a handler was called; false means the config was null or named no app.
     */
    public static boolean openEmbedApp(Context context, EmbedAppExtConfig extConfig) {
        if (extConfig != null) {
            if (extConfig.internalApp != null) {
                InternalPluginUtils.handleInternalApp(context, extConfig.internalApp);
            } else if (extConfig.externalApp != null) {
                ExternalPluginUtils.handleExternalApp(context, extConfig.externalApp, extConfig.externalParam, extConfig.failMessage);
            } else if (extConfig.pluginApp != null) {
                PluginAppUtils.handlePluginApp(context, extConfig.pluginApp);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean openEmbedApp(Context context, Map extConfig) {
        EmbedAppExtConfig parsedExConfig = EmbedAppExtConfig.parseExConfig(extConfig);
        return openEmbedApp(context, parsedExConfig);
    }

    public static void addExternalParam2Intent(Map externalParam, Intent intent) {
        if (externalParam != null && !externalParam.isEmpty()) {
            for (Object key : externalParam.keySet()) {
                Object value = externalParam.get(key);
                if (value != null) {
                    String sVal = value.toString();
                    // Each value is stringified and passed through findReplaced with itself as the
                    // second argument, then stored under the key's string form; null values are
                    // skipped.
                    String findReplaced = ReplaceablePattern.findReplaced(sVal, sVal);
                    intent.putExtra(key.toString(), findReplaced);
                }
            }
        }
    }
}
