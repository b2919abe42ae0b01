package com.ixlaren.http;

/**
 * 通用接口， 返回一个值
 */
public interface Provider<T> {
    T get();
}
