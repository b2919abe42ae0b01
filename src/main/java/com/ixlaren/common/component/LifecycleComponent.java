/*
 * A component that can be started, stopped and closed, with listeners notified of each transition.
 * Start and stop return T.
 */
package com.ixlaren.common.component;

import com.ixlaren.exception.JimException;

/**
 * 可启动、停止、关闭的组件
 */
public interface LifecycleComponent<T> {

    Lifecycle.State lifecycleState();

    void addLifecycleListener(LifecycleListener listener);

    void removeLifecycleListener(LifecycleListener listener);

    T start() throws JimException;

    T stop() throws JimException;

    void close() throws JimException;
}
