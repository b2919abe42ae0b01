/*
 * Creates a DAO proxy for the given interface whose calls go through a new EventGenericDaoExecutor
 * bound to the shared EventManager.
 */
package com.ixlaren.dao;

import com.ixlaren.InternalJim;
import com.ixlaren.event.EventManager;
import com.ixlaren.executor.Executor;
import com.ixlaren.executor.ExecutorProxy;

public class EventDaoFactory {

    public static <T> T newDaoProxy(Class<T> target) {
        Executor executor = new EventGenericDaoExecutor(InternalJim.getInstance().getInstance(EventManager.class));
        T dao = ExecutorProxy.newDaoProxy(target, executor);
        return dao;
    }

}
