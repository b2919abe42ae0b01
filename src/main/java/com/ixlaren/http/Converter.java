package com.ixlaren.http;

import com.ixlaren.common.util.Attributes;

import java.io.IOException;

/**
 * 输入类型转成输出类型的接口
 */
public interface Converter<T, R> {

    /**
     * 转换
     * @param input
     * @param attributes
     * @return
     * @throws IOException
     */
    R convert(T input, Attributes attributes) throws IOException;
}
