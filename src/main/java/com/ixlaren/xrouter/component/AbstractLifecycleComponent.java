/*
 * Runs a component through its lifecycle: start, stop and close each check the shared Lifecycle
 * state, notify every listener before and after, and call the subclass hook doStart, doStop or
 * doClose in between. All three are synchronized on the component, so transitions never
 * interleave, and registerRouter and unregisterRouter let subclasses add or drop a module's routes
 * in Warehouse from those hooks.
 */
package com.ixlaren.xrouter.component;

import com.ixlaren.xrouter.core.Warehouse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 组件基类:start/stop/close按状态调用doStart/doStop/doClose并通知监听器;
 * 子类在doStart/doClose中注册、注销自己的路由表
 */
public abstract class AbstractLifecycleComponent implements LifecycleComponent {

    protected final Lifecycle lifecycle = new Lifecycle();

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * disturbing the loop that is notifying it.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

    @Override
    public Lifecycle.State lifecycleState() {
        return lifecycle.state();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return false表示当前状态不能启动(已启动或已关闭)
     */
    @Override
    public synchronized boolean start() throws Throwable {
        if (lifecycle.started() || lifecycle.closed()) {
            return false;
        }
        for (LifecycleListener listener : listeners) {
            listener.beforeStart();
        }
        // doStart runs before the state moves, so if it throws the component stays unstarted and
        // start can be tried again.
        doStart();
        lifecycle.moveToStarted();
        for (LifecycleListener listener : listeners) {
            listener.afterStart();
        }
        return true;
    }

    @Override
    public synchronized boolean stop() throws Throwable {
        if (!lifecycle.started()) {
            return false;
        }
        for (LifecycleListener listener : listeners) {
            listener.beforeStop();
        }
        // Unlike start, the state moves first here: if doStop throws, the component already counts
        // as stopped.
        lifecycle.moveToStopped();
        doStop();
        for (LifecycleListener listener : listeners) {
            listener.afterStop();
        }
        return true;
    }

    @Override
    public synchronized void close() throws Throwable {
        // A started component gets its doStop before doClose; closing one that never started skips
        // stop and goes straight to the close steps.
        if (lifecycle.started()) {
            stop();
        }
        if (lifecycle.closed()) {
            return;
        }
        for (LifecycleListener listener : listeners) {
            listener.beforeClose();
        }
        lifecycle.moveToClosed();
        doClose();
        for (LifecycleListener listener : listeners) {
            listener.afterClose();
        }
    }

    /**
     * 加载模块的路由表
     */
    protected void registerRouter(String moduleName) {
        Warehouse.addComponentRouter(moduleName);
    }

    protected void unregisterRouter(String moduleName) {
        Warehouse.removeComponentRouter(moduleName);
    }

    protected abstract void doStart() throws Throwable;

    protected abstract void doStop() throws Throwable;

    protected abstract void doClose() throws Throwable;
}
