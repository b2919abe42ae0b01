/*
 * validate always returns null, so requests pass unless a subclass overrides it.
 */
package com.ixlaren.api;

/**
 * 默认空实现的业务请求
 */
public abstract class BaseActionRequest extends ActionRequest {

    @Override
    public ActionRequestValidationException validate() {
        return null;
    }

}
