/*
 * Mutable holder for an internal app name and its parameter map, built by EmbedAppExtConfig.
 */
package com.ixlaren.memobile.plugins.bean;

import java.util.Map;

public class InternalApp {

    private String internalApp;
    private Map<String, Object> internalAppParams;//内部app的参数;例: "internalAppParams": { "enterName": "张三" ,...}

    /**
     * Keeps the given map by reference without copying it, so later changes to the caller's map
     * show through getInternalAppParams.
     */
    public InternalApp(String internalApp, Map<String, Object> internalAppParams) {
        this.internalApp = internalApp;
        this.internalAppParams = internalAppParams;
    }

    public String getInternalApp() {
        return internalApp;
    }

    public void setInternalApp(String internalApp) {
        this.internalApp = internalApp;
    }

    public Map<String, Object> getInternalAppParams() {
        return internalAppParams;
    }

    public void setInternalAppParams(Map<String, Object> internalAppParams) {
        this.internalAppParams = internalAppParams;
    }
}
