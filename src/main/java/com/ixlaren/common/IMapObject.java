/*
 * Declares a string-keyed map of loosely typed values with typed getters, views of nested maps and
 * lists, and put methods for chaining. Most typed getters come in two forms: one returns a
 * primitive, and the other takes a boxed default that is returned when the value is unusable.
 */
package com.ixlaren.common;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * a configurable map object
 *
 */
public interface IMapObject {
    boolean containsKey(String name);

    boolean getBoolean(String valueName);

    Boolean getBoolean(String valueName, Boolean defaultValue);

    double getDouble(String valueName);

    Double getDouble(String valueName, Double defaultValue);

    float getFloat(String valueName);

    Float getFloat(String valueName, Float defaultValue);

    int getInt(String valueName);

    Integer getInteger(String valueName, Integer defaultValue);

    Iterator<String> getKeys();

    long getLong(String valueName);

    Long getLong(String valueName, Long defaultValue);

    String getString(String valueName);

    String getString(String valueName, String defaultValue);

    String[] getStringArray(String valueName);

    Object get(String name);

    IMapObject getAsMapObject(String name);

    List<Object> getAsList(String name);

    List<IMapObject> getAsMapList(String name);

    boolean isEmpty();

    Map<String, Object> getMap();

    /**
     * Returns an IMapObject so that several puts can be chained in one expression.
     */
    IMapObject put(String name, Object value);

    IMapObject putAll(Map<String, Object> data);
}
