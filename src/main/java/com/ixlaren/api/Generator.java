/*
 * Supplies a value on each call, with no input.
 */
package com.ixlaren.api;

/**
 * 表示一个数据产生器
 */
public interface Generator<T> {
    T generate();
}
