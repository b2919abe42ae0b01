/*
 * Abstract ITask base holding an id, a status, a creation time and a concurrent attribute map. Its
 * typed attribute reads return null, rather than throwing, when the stored value has another type.
 */
package com.ixlaren.task.support;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings("WeakerAccess")
public abstract class BaseTask implements ITask, Serializable {

    private Long createTime;

    private Integer id;

    private TaskStatus status;

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, and every
     * attribute method here inherits that rule.
     */
    private ConcurrentMap<Object, Object> attributeMap = new ConcurrentHashMap<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAttribute(Object key,Class<T> clazz) {
        Object attribute = attributeMap.get(key);
        // A stored Integer read with String.class yields null, the same as a missing key.
        if(attribute == null || !clazz.isInstance(attribute)){
            attribute = null;
        }
        return (T) attribute;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T removeAttribute(Object key, Class<T> clz) {
        // The entry is removed before the type check, so a value of the wrong type is dropped and
        // null is returned.
        Object attribute = removeAttribute(key);
        if(attribute == null || !clz.isInstance(attribute)){
            attribute = null;
        }
        return (T) attribute;
    }

    @Override
    public Object removeAttribute(Object key) {
        return attributeMap.remove(key);
    }

    @Override
    public Object setAttribute(Object key, Object value) {
        // Returns the value previously stored under the key, or null when there was none.
        return attributeMap.put(key,value);
    }

    @Override
    public void setAttribute(Map<?, ?> map) {
        attributeMap.putAll(map);
    }

    @Override
    public void removeAttribute(Collection<?> keys) {
        for (Object key : keys) {
            attributeMap.remove(key);
        }
    }
}
