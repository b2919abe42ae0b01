package com.ixlaren.xrouter.service;

import com.ixlaren.xrouter.template.XProvider;

import java.lang.reflect.Type;

/**
 * Provider for JSON conversion; parseObject takes a Type, so parameterized types can be passed.
 */
public interface JsonService extends XProvider {

    /**
     * Object convert to json string
     *
     * @param instance obj
     * @return json String
     */
    String object2Json(Object instance);

    /**
     * Parse json to object instance
     *
     * @param input json string
     * @return instance
     */
    <T> T parseObject(String input, Type clazz);
}
