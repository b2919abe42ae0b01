/*
 * Serializable wrapper around one SimpleMap of extra key/value data. The constructor creates the
 * map, and getExtras returns that same instance, so callers read and add entries on it directly.
 */
package com.ixlaren.mmbusinesslogiclayer.bean;

import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

import java.io.Serializable;

/**
 *  用于存储额外的key/value类型对象，主要用于实现外拓数据实现
 */
public class BeanExtras implements Serializable{
    private static final long serialVersionUID = 6743640216397640209L;
    private SimpleMap extras;

    public BeanExtras() {
        extras = new SimpleMap();
    }

    public SimpleMap getExtras() {
        return extras;
    }
}
