/*
 * Describes a server request as an action string, an optional parameter of any type, and an
 * optional SimpleMap of extras.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

public class ServerRequestAction {

    private String requestAction;

    /**
     * Untyped, so receivers must cast it according to the action.
     */
    private Object param;

    /**
     * No constructor sets extras; it stays null until setExtras is called.
     */
    private SimpleMap extras;

    public ServerRequestAction(String requestAction) {
        this.requestAction = requestAction;
    }

    public ServerRequestAction(String requestAction, Object param) {
        this.requestAction = requestAction;
        this.param = param;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(String requestAction) {
        this.requestAction = requestAction;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public SimpleMap getExtras() {
        return extras;
    }

    public void setExtras(SimpleMap extras) {
        this.extras = extras;
    }
}
