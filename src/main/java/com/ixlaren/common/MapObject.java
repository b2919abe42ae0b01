/*
 * Wraps a String-to-Object map and reads it leniently. Each numeric and boolean getter renders the
 * stored value as text and parses it back, and falls back to a default when the key is absent or
 * parsing throws. Nested maps and lists are exposed by wrapping or casting the stored objects in
 * place, not by copying them. Every read and write goes to the single backing map, which may be
 * supplied by the caller, so changes are visible on both sides.
 */
package com.ixlaren.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * default implementation of <tt>IMapObject</tt>
 *
 */

public class MapObject implements IMapObject {
    /**
     * Backing map, which is never null after construction because a null argument is replaced by a
     * new HashMap.
     */
    private final Map<String, Object> data;

    public MapObject(Map<String, Object> defaultData) {
        this.data = defaultData == null ? new HashMap<>() : defaultData;
    }

    public MapObject() {
        this(null);
    }

    @Override
    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    @Override
    public boolean getBoolean(String valueName) {
        // Primitive getters pass fixed defaults: false, 0.0, 0.0f, 0 or 0L. A missing or
        // unparsable value is therefore indistinguishable from a stored false or zero.
        return getBoolean(valueName, false);
    }

    @Override
    public Boolean getBoolean(String valueName, Boolean defaultValue) {
        // Boolean.valueOf never throws: any text other than "true", ignoring case, yields false,
        // so "yes" gives false.
        return getValue(valueName, defaultValue, Boolean::valueOf);
    }

    @Override
    public double getDouble(String valueName) {
        return getDouble(valueName, 0.0);
    }

    @Override
    public Double getDouble(String valueName, Double defaultValue) {
        return getValue(valueName, defaultValue, Double::valueOf);
    }

    @Override
    public float getFloat(String valueName) {
        return getFloat(valueName, 0.0f);
    }

    @Override
    public Float getFloat(String valueName, Float defaultValue) {
        return getValue(valueName, defaultValue, Float::valueOf);
    }

    @Override
    public int getInt(String valueName) {
        return getInteger(valueName, 0);
    }

    @Override
    public Integer getInteger(String valueName, Integer defaultValue) {
        // Values are parsed from their text form, so a stored Double 3.0 becomes "3.0".
        // Integer.valueOf then throws, and the default is returned.
        return getValue(valueName, defaultValue, Integer::valueOf);
    }

    @Override
    public Iterator<String> getKeys() {
        return data.keySet().iterator();
    }

    @Override
    public long getLong(String valueName) {
        return getLong(valueName, 0L);
    }

    @Override
    public Long getLong(String valueName, Long defaultValue) {
        return getValue(valueName, defaultValue, Long::valueOf);
    }

    @Override
    public String getString(String valueName) {
        Object obj = get(valueName);
        // Any non-null value goes through String.valueOf, so a nested map comes back as its
        // toString text.
        return obj == null ? null : String.valueOf(obj);
    }

    @Override
    public String getString(String valueName, String defaultValue) {
        String value = getString(valueName);
        return value != null ? value : defaultValue;
    }
    @Override
    public String[] getStringArray(String valueName) {
        String value = getString(valueName);
        // A missing key yields an empty array. split keeps interior empty fields but drops
        // trailing ones, so "a,,b," gives three elements: a, an empty string and b.
        return value == null ? new String[0] : value.split(",");
    }

    @Override
    public Object get(String name) {
        return data.get(name);
    }

    @Override
    public IMapObject getAsMapObject(String name) {
        Object obj = get(name);
        // The nested map is wrapped without copying, so writes through the result change the
        // stored map. Its key types are not checked.
        return obj instanceof Map ? new MapObject((Map<String, Object>) obj) : null;
    }

    @Override
    public List<Object> getAsList(String name) {
        Object obj = get(name);
        // Returns the stored list itself, or null when the key is absent or holds something other
        // than a List.
        return obj instanceof List ? (List<Object>) obj : null;
    }

    @Override
    public List<IMapObject> getAsMapList(String name) {
        // Returns null when the value is not a List. Otherwise it builds a new list with one
        // wrapper per Map element and skips all other elements, so [map, 5, map] gives two
        // entries.
        List<Object> values = getAsList(name);
        List<IMapObject> list = null;
        if (values != null) {
            list = new ArrayList<>();
            for (Object obj : values) {
                if (obj instanceof Map) {
                    list.add(new MapObject((Map<String, Object>) obj));
                }
            }
        }
        return list;
    }

    @Override
    public Map<String, Object> getMap() {
        // Exposes the backing map itself, so callers can modify this object through it.
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public MapObject put(String name, Object value) {
        data.put(name, value);
        return this;
    }

    @Override
    public MapObject putAll(Map<String, Object> data) {
        this.data.putAll(data);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapObject mapObject = (MapObject) o;

        // Two instances are equal only when they have the exact same class and equal backing map
        // contents.
        return data != null ? data.equals(mapObject.data) : mapObject.data == null;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MapObject{" +
                "data=" + data +
                '}';
    }

    /**
     * Shared path for the typed getters. It reads the value as text, returns the default when the
     * value is absent, and otherwise applies the parser. Any parsing exception is swallowed and
     * also yields the default, so passing a null default lets the boxed getters return null.
     */
    private <V> V getValue(String name, V defaultValue, Callback<V> callback) {
        V value;
        try {
            String str = getString(name);
            value = str == null ? defaultValue : callback.transformValue(str);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Parsing strategy supplied as method references such as Integer::valueOf.
     */
    private static interface Callback<T> {
        T transformValue(String inputVal);
    }
}
