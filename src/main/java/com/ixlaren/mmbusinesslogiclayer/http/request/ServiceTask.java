/*
 * Base for one-shot, cancellable work. Subclasses implement runService, and callers set a listener
 * and then call run. A cancel reaches running work through the Cancelable that runService returns.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;

public abstract class ServiceTask<T> implements Cancelable, Runnable {

    protected volatile Cancelable cancelable;
    protected volatile boolean hasCancelled;
    private volatile boolean isExecuted;
    protected ActionListener<T> listener;


    /**
     * Looks up an instance of the given service class from the shared MMClient.
     */
    protected <R> R getService(Class<R> serviceClz) {
        return MMClient.get().getJimInstance(serviceClz);
    }

    public abstract Cancelable runService(ActionListener<T> actionListener);

    public void setListener(ActionListener<T> actionListener) {
        this.listener = actionListener;
    }


    @Override
    public final void run() {
        if (isExecuted) {
            // A second call to run never restarts the work; the listener gets a failure instead.
            listener.onFailure(new BizException("Task Executed Duplicated ! "));
        } else {
            isExecuted = true;
            if (hasCancelled) {
                // Cancelling before run means runService is never called, and the listener learns
                // of the cancel as a failure.
                listener.onFailure(new BizException("Task Canceled !"));
            } else {
                cancelable = runService(listener);
            }
        }
    }

    @Override
    public void cancel() {
        if (!hasCancelled) {
            hasCancelled = true;
            if (cancelable != null && !cancelable.isCanceled()) {
                cancelable.cancel();
            }
        }
    }

    @Override
    public boolean isExecuted() {
        return isExecuted;
    }

    @Override
    public boolean isCanceled() {
        return hasCancelled;
    }

}
