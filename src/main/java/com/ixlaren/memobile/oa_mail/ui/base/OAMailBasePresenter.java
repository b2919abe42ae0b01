/*
 * Base presenter for mail screens. At construction it registers itself with EventManager when
 * useEvent says so, and it offers helpers to check the network and to log.
 */
package com.ixlaren.memobile.oa_mail.ui.base;

import android.content.Context;

import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.utils.NetworkUtils;

public abstract class OAMailBasePresenter<V extends IBaseView, M extends IBaseModel> extends BasePresenter<V, M> implements IOAMailBasePresenter {

    public OAMailBasePresenter(V v) {
        super(v);
        // useEvent runs inside this constructor, before subclass fields are set, so an override
        // must not depend on them.
        if (useEvent()) {
            EventManager.register(this);
        }
    }

    protected boolean useEvent() {
        return false;
    }

    protected boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    protected void printLog(String msg) {
        // Writes to standard output with a newline added to the message.
        System.out.print(msg + "\n");
    }

}
