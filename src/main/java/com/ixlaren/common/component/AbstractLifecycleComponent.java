/*
 * Drives a component through start, stop and close, with the Lifecycle state guarded by a lock on
 * that object. Each transition first checks that the state allows it and calls the before hooks of
 * every registered listener. It then runs the subclass hook, updates the state as noted below, and
 * calls the after hooks. Calls that are not allowed return quietly, except where Lifecycle throws
 * for a closed component.
 */
package com.ixlaren.common.component;

import com.ixlaren.exception.JimException;
import com.ixlaren.settings.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 生命周期组件基类:start/stop/close只在状态允许时调用doStart/doStop/doClose,
 * 并在前后通知监听器。close时若仍在运行会先stop
 */
public abstract class AbstractLifecycleComponent<T> extends AbstractComponent implements LifecycleComponent<T> {

    protected final Lifecycle lifecycle = new Lifecycle();

    /**
     * Copy-on-write lets listeners be added or removed, even from inside a callback, while a
     * transition iterates over a snapshot.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

    protected AbstractLifecycleComponent(Settings settings) {
        super(settings);
    }

    @Override
    public Lifecycle.State lifecycleState() {
        return this.lifecycle.state();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T start() throws JimException {
        synchronized (lifecycle) {
            // If the component is already STARTED, the call returns without callbacks. If it is
            // CLOSED, the check throws IllegalStateException.
            if (!lifecycle.canMoveToStarted()) {
                return (T) this;
            }
            for (LifecycleListener listener : listeners) {
                listener.beforeStart();
            }
            // The state only becomes STARTED after doStart returns. If doStart throws, the state
            // stays as it was and afterStart is never called.
            doStart();
            lifecycle.moveToStarted();
            for (LifecycleListener listener : listeners) {
                listener.afterStart();
            }
        }
        return (T) this;
    }

    protected abstract void doStart() throws JimException;

    @Override
    @SuppressWarnings("unchecked")
    public T stop() throws JimException {
        synchronized (lifecycle) {
            if (!lifecycle.canMoveToStopped()) {
                return (T) this;
            }
            for (LifecycleListener listener : listeners) {
                listener.beforeStop();
            }
            // The state is set to STOPPED before doStop runs, so stopped() and stoppedOrClosed()
            // are already true inside doStop.
            lifecycle.moveToStopped();
            doStop();
            for (LifecycleListener listener : listeners) {
                listener.afterStop();
            }
        }
        return (T) this;
    }

    protected abstract void doStop() throws JimException;

    @Override
    public void close() throws JimException {
        synchronized (lifecycle) {
            // A running component must be stopped first, because canMoveToClosed throws on
            // STARTED. The nested lock taken by stop is reentrant.
            if (lifecycle.started()) {
                stop();
            }
            if (!lifecycle.canMoveToClosed()) {
                return;
            }
            for (LifecycleListener listener : listeners) {
                listener.beforeClose();
            }
            // The state becomes CLOSED before doClose runs. After that, any start or stop call
            // throws.
            lifecycle.moveToClosed();
            doClose();
            for (LifecycleListener listener : listeners) {
                listener.afterClose();
            }
        }
    }

    protected abstract void doClose() throws JimException;
}
