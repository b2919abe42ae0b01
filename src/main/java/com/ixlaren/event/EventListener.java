/*
 * Receives events of type T, one onEvent call per event delivered.
 */
package com.ixlaren.event;

/**
 * 事件观察者
 */
public interface EventListener<T> {

    void onEvent(T event);
}
