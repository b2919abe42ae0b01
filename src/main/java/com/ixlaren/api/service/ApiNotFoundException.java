/*
 * Raised when no api is registered under a name. It keeps that name for callers and puts it in the
 * message, for example "api [foo] not found".
 */
package com.ixlaren.api.service;

import com.ixlaren.exception.JimException;

/**
 * 没有注册该名称的api
 */
public class ApiNotFoundException extends JimException {

    private final String action;

    public ApiNotFoundException(String action) {
        super("api [" + action + "] not found");
        this.action = action;
    }

    public String action() {
        return action;
    }
}
