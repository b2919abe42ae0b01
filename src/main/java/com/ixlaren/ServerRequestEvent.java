/*
 * Carries an action name and its decoded object to whoever handles the event; both fields are
 * final, and param is typed Object, so a reader casts it according to the action.
 */
package com.ixlaren;

/**
 * 服务端推送的业务请求已处理,携带action和解析后的业务对象
 */
public class ServerRequestEvent {

    private final String action;

    private final Object param;

    public ServerRequestEvent(String action, Object param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public Object getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "ServerRequestEvent{action='" + action + "', param=" + param + "}";
    }
}
