package com.ixlaren.dao.event;

import java.lang.reflect.Method;

/**
 * A DAO call turned into an event: the DAO interface, the method called and its arguments. A
 * listener that performs the call puts the return value in result, which the proxy hands back.
 */
public class DaoEvent {
    private final Class<?> targetClass;
    private final Method method;
    private final Object[] params;
    private Object result;

    public DaoEvent(Class<?> targetClass, Method method, Object[] params) {
        this.targetClass = targetClass;
        this.method = method;
        this.params = params;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getParams() {
        return params;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
