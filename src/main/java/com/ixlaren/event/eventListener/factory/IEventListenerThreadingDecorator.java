package com.ixlaren.event.eventListener.factory;

import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventThread;

/**
 * 按{@link EventThread}把观察者包装为在对应线程执行
 */
public interface IEventListenerThreadingDecorator {

    <T> EventListener<T> decorate(EventThread threadType, EventListener<T> eventListener);
}
