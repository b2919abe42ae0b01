package com.ixlaren.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * 键值属性集合
 */
public interface Attributes {

    /**
     * 取出key对应的值,不存在或类型不符时返回null
     */
    <T> T getAttribute(Object key, Class<T> clazz);

    Object removeAttribute(Object key);

    <T> T removeAttribute(Object key, Class<T> clazz);

    void removeAttribute(Collection<?> keys);

    /**
     * @return 旧值
     */
    Object setAttribute(Object key, Object value);

    void setAttribute(Map<?, ?> map);
}
