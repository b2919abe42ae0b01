/*
 * Executor that turns each DAO method call into a DaoEvent holding the target class, method and
 * arguments. It fires that event on the EventManager and returns the result stored on the event.
 */
package com.ixlaren.dao;

import com.ixlaren.dao.event.DaoEvent;
import com.ixlaren.event.EventManager;
import com.ixlaren.executor.Executor;

import java.lang.reflect.Method;

/**
 * 事件通用执行器
 */
public class EventGenericDaoExecutor implements Executor {

    private final EventManager eventManager;

    public EventGenericDaoExecutor(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public boolean supports(Method method) {
        // Accepts every method, so the proxy routes all calls here.
        return true;
    }

    @Override
    public Object execute(Class<?> targetClass, Method invokeMethod, Object[] params) {
        DaoEvent daoEvent = new DaoEvent(targetClass, invokeMethod, params);
        eventManager.fire(daoEvent);
        // The result is read only after fire returns, so it reflects whatever was set on the event
        // during dispatch.
        return daoEvent.getResult();
    }
}
