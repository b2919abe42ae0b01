/*
 * A single conversion step that may throw any checked exception.
 */
package com.ixlaren.api;

/**
 * 表示一个数据转换器
 */
public interface Converter<T, R> {
    R convert(T value) throws Exception;
}
