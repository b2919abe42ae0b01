package com.ixlaren.common.util;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 线程安全的属性集合实现,null键值被忽略
 */
public abstract class AbstractAttributes implements Attributes {

    private final ConcurrentMap<Object, Object> attributes = new ConcurrentHashMap<Object, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAttribute(Object key, Class<T> clazz) {
        if (key == null) {
            return null;
        }
        Object value = attributes.get(key);
        return clazz.isInstance(value) ? (T) value : null;
    }

    @Override
    public Object removeAttribute(Object key) {
        return key == null ? null : attributes.remove(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeAttribute(Object key, Class<T> clazz) {
        Object value = removeAttribute(key);
        return clazz.isInstance(value) ? (T) value : null;
    }

    @Override
    public void removeAttribute(Collection<?> keys) {
        if (keys != null) {
            for (Object key : keys) {
                removeAttribute(key);
            }
        }
    }

    @Override
    public Object setAttribute(Object key, Object value) {
        if (key == null) {
            return null;
        }
        if (value == null) {
            return attributes.remove(key);
        }
        return attributes.put(key, value);
    }

    @Override
    public void setAttribute(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                setAttribute(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }
}
