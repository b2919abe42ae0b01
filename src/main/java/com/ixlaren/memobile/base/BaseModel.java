/*
 * Base model that has CoreApplication inject its members when it is constructed. It offers helpers
 * that wrap ActionListeners, post events through EventManager and fetch services from
 * CoreApplication.
 */
package com.ixlaren.memobile.base;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;

public abstract class BaseModel {
    /**
     * Injection runs in the base constructor, before any subclass field initializers run.
     */
    public BaseModel() {
        CoreApplication.getInstance().injectMember(this);
    }

    protected <T> ActionDelegate<T> getActionDelegate(ActionListener<T> actionListener) {
        return new ActionDelegate<>(actionListener);
    }

    protected <T> NullableListener<T> getNullableDelegate(ActionListener<T> actionListener) {
        return new NullableListener<>(actionListener);
    }

    /**
     * 统一的view层事件传递
     */
    protected void postEvent(Object object, boolean sticky) {
        EventManager.postEvent(object, sticky);
    }

    protected <T> T getService(Class<T> clz) {
        return CoreApplication.getInstance().getJimInstance(clz);
    }


}
