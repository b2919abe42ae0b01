/*
 * Reads and copies an object's instance fields by reflection, walking from its class up through
 * superclasses and stopping before Object. Static, transient and synthetic fields are skipped
 * throughout. bean2Map gathers fields into a name-to-value map, while copyField moves values into
 * same-named fields of another object, located along that object's own class chain by findField.
 */
package com.ixlaren.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 反射工具
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static boolean isPrimitiveOrWrapper(Class<?> clazz) {
        // Void.class counts too, and isPrimitive is also true for void.class.
        return clazz.isPrimitive() || clazz == Boolean.class || clazz == Character.class
                || clazz == Byte.class || clazz == Short.class || clazz == Integer.class
                || clazz == Long.class || clazz == Float.class || clazz == Double.class
                || clazz == Void.class;
    }

    private static boolean skip(Field field) {
        int mod = field.getModifiers();
        return Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic();
    }

    private static Field findField(Class<?> clazz, String name) {
        // The first class declaring the name wins, so a subclass field hides a superclass one;
        // null when none up to Object has it.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }
        return null;
    }

    /**
     * bean的非静态非transient字段转为map(子类字段优先),值为null的字段不放入
     */
    public static Map<String, Object> bean2Map(Object bean) {
        // Insertion order is kept, so subclass fields come before superclass ones.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (bean == null) {
            return map;
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // A name already present came from a subclass field, which hides this one.
                if (skip(field) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignore) {
                }
            }
        }
        return map;
    }

    /**
     * 把src中非null的字段值复制到dest中同名且类型兼容的字段
     */
    public static void copyField(Object src, Object dest) {
        if (src == null || dest == null) {
            return;
        }
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (skip(field)) {
                    continue;
                }
                Field target = findField(dest.getClass(), field.getName());
                if (target == null || skip(target) || Modifier.isFinal(target.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(src);
                    if (value == null) {
                        continue;
                    }
                    Class<?> type = target.getType();
                    // A primitive target takes the boxed value only when the source field has that
                    // same primitive type, so an int is never put into a long field.
                    if (type.isInstance(value) || (type.isPrimitive() && field.getType() == type)) {
                        target.setAccessible(true);
                        target.set(dest, value);
                    }
                } catch (IllegalAccessException ignore) {
                }
            }
        }
    }
}
