/*
 * Sets up a given value in place; nothing is returned.
 */
package com.ixlaren.api;

/**
 * 表示一个初始化器
 */
public interface Initializer<T> {
    void initialize(T value);
}
