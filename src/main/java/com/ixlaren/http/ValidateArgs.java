package com.ixlaren.http;

/**
 * 验证请求参数是否合法
 */
public interface ValidateArgs<T> extends Provider<T> {

    /**
     * 校验是否合法
     *
     * @param t
     * @throws IllegalArgumentException
     */
    void validate(T t) throws IllegalArgumentException;
}
