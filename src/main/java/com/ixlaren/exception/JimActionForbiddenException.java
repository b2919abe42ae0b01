/*
 * Runtime exception that carries the name of the refused request action along with its message.
 */
package com.ixlaren.exception;

/**
 * 业务请求被配置禁止(im.server.request.ban.actions)
 */
public class JimActionForbiddenException extends JimException {

    private final String action;

    public JimActionForbiddenException(String action, String msg) {
        super(msg);
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
