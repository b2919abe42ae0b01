/*
 * Reflection helpers that move values between objects and maps by field name. getFieldInfo walks a
 * class and its superclasses once. It collects each non-static field with a matching getter and
 * setter where one is declared, and caches the result in sCacheClz under a lock on that map.
 * mapIntoBean, copyField and bean2Map read and write through getFieldValue and setFieldValue,
 * which prefer the accessor and fall back to direct field access. Read and write failures are
 * printed and swallowed, so a failed write is skipped rather than thrown.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FieldUtils {
    /**
     * Keyed by concrete class. The inner maps are handed to callers as they are, so callers must
     * not modify them.
     */
    private static final Map<Class, Map<String, FieldEntity>> sCacheClz = new HashMap<>();

    public static <T> T mapIntoBean(T t, Map<String, Object> intoMap) {
        if (t == null) {
            return null;
        }

        if (intoMap == null || intoMap.isEmpty()) {
            return t;
        }

        Map<String, FieldEntity> map = getFieldInfo(t.getClass());
        FieldEntity entity;
        for (String key : intoMap.keySet()) {
            entity = map.get(key);
            // keys without a matching field are skipped
            if (entity == null) {
                continue;
            }
            // Values are written as they are, with no conversion. An incompatible type makes both
            // the setter call and the field write fail, and the error is only printed.
            setFieldValue(t, entity.setMethod, entity.field, intoMap.get(key));
        }

        return t;
    }

    public static void copyField(Object src, Object dst) {
        if (src == null || dst == null) {
            return;
        }

        Map<String, FieldEntity> srcFields = getFieldInfo(src.getClass());
        Map<String, FieldEntity> dstFields = getFieldInfo(dst.getClass());

        Set<String> dstKeys = dstFields.keySet();
        Object srcFieldVal;
        FieldEntity dstEntity, srcEntity;
        // Driven by destination names, so only fields that both classes have are copied, and null
        // source values are skipped and never overwrite dst. Matching is by name only, so
        // same-named fields of different types may fail quietly.
        for (String fieldName : dstKeys) {
            srcEntity = srcFields.get(fieldName);
            if (srcEntity == null) {
                continue;
            }
            srcFieldVal = getFieldValue(src, srcEntity.getMethod, srcEntity.field);
            if (srcFieldVal == null) {
                continue;
            }

            dstEntity = dstFields.get(fieldName);
            setFieldValue(dst, dstEntity.setMethod, dstEntity.field, srcFieldVal);
        }
    }

    public static Map<String, FieldEntity> getFieldInfo(Class<?> clz) {
        if (clz == null) {
            return null;
        }

        synchronized (sCacheClz) {
            Map<String, FieldEntity> fieldMap = sCacheClz.get(clz);
            // An empty map, from a class with no instance fields, is rebuilt on every call rather
            // than served from the cache.
            if (fieldMap == null || fieldMap.isEmpty()) {
                fieldMap = new HashMap<>();
                getFields(clz, fieldMap);
                sCacheClz.put(clz, fieldMap);
            }
            return fieldMap;
        }
    }

    public static Map<String, Object> bean2Map(Object bean) {
        return bean2Map(bean, false);
    }

    public static Map<String, Object> bean2Map(Object bean, boolean excludeNull) {
        Map<String, Object> map = new HashMap<>();
        if (bean == null) {
            return map;
        }

        Class<?> clz = bean.getClass();

        Map<String, FieldEntity> entityMap;
        // On a miss, the map is built here but not stored in sCacheClz, so each such call walks
        // the class again.
        synchronized (sCacheClz) {
            entityMap = sCacheClz.get(clz);
            if (entityMap == null) {
                entityMap = new HashMap<>();
                getFields(clz, entityMap);
            }
        }

        Set<String> fieldSet = entityMap.keySet();
        FieldEntity fieldObj;
        Object val;
        for (String fieldName : fieldSet) {
            fieldObj = entityMap.get(fieldName);
            if (fieldObj == null) {
                continue;
            }

            val = getFieldValue(bean, fieldObj.getMethod, fieldObj.field);
            // With excludeNull false, null values are kept as entries.
            if (val == null && excludeNull) {
                continue;
            }
            map.put(fieldName, val);
        }

        return map;
    }

    public static Object getFieldValue(Object entity, Method getMethod, Field field) {
        Object o = null;
        if (entity == null) {
            return o;
        }

        boolean isGet = false;
        // A getter that returns null still counts as success. Only an exception, such as an
        // inaccessible private getter, falls through to the field.
        if (getMethod != null) {
            try {
                o = getMethod.invoke(entity);
                isGet = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (!isGet) {
            try {
                // setAccessible lets private fields be read; any error leaves o null.
                field.setAccessible(true);
                o = field.get(entity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return o;
    }

    public static void setFieldValue(Object entity, Method setMethod, Field field, Object val) {
        if (entity == null) {
            return;
        }

        boolean isSet = false;
        // Same order as getFieldValue: the setter first, and the field only if the setter is
        // missing or throws.
        if (setMethod != null) {
            try {
                setMethod.invoke(entity, val);
                isSet = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!isSet) {
            try {
                field.setAccessible(true);
                field.set(entity, val);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void getFields(Class<?> clz, Map<String, FieldEntity> fieldMap) {
        if (Object.class.equals(clz)) {
            return;
        }

        Field[] fields = clz.getDeclaredFields();
        String name;
        FieldEntity entity;
        for (Field field : fields) {
            // Static fields never reach maps or copies.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            name = field.getName();
            entity = new FieldEntity(field, findGetMethod(clz, field), findSetMethod(clz, field));
            fieldMap.put(name, entity);
        }

        // Superclass fields are added after the subclass's own fields, so a same-named superclass
        // field replaces the subclass entry. Recursion stops at Object.
        getFields(clz.getSuperclass(), fieldMap);
    }

    private static boolean isBoolean(Class<?> clz) {
        return clz == boolean.class || clz == Boolean.class;
    }

    private static Method findGetMethod(Class<?> entityType, Field field) {
        if (Object.class.equals(entityType)) {
            return null;
        }

        String fieldName = field.getName();
        Method getMethod = null;

        // Boolean fields try the is-style name first, then getX. For example, field open tries
        // isOpen then getOpen, and field isOpen tries isOpen then getIsOpen.
        if (isBoolean(field.getType())) {
            getMethod = findBooleanGetMethod(entityType, fieldName);
        }
        if (getMethod == null) {
            String methodName = "get" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            try {
                getMethod = entityType.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException ignored) {
            }
        }
        if (getMethod == null) {
            // Only zero-argument methods declared on this exact class are seen, so the search
            // climbs the superclasses and returns null at Object.
            return findGetMethod(entityType.getSuperclass(), field);
        }

        return getMethod;
    }

    private static Method findSetMethod(Class<?> entityType, Field field) {
        if (Object.class.equals(entityType)) {
            return null;
        }

        String fieldName = field.getName();
        Method setMethod = null;
        Class<?> fieldType = field.getType();

        if (isBoolean(fieldType)) {
            setMethod = findBooleanSetMethod(entityType, fieldName, fieldType);
        }
        if (setMethod == null) {
            String methodName = "set" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
            try {
                // The parameter type must equal the field type exactly, so a setter taking a wider
                // or boxed type is not found.
                setMethod = entityType.getDeclaredMethod(methodName, fieldType);
            } catch (NoSuchMethodException ignored) {
            }
        }
        if (setMethod == null) {
            return findSetMethod(entityType.getSuperclass(), field);
        }

        return setMethod;
    }

    private static Method findBooleanGetMethod(Class<?> entityType, String fieldName) {
        String methodName;
        if (fieldName.startsWith("is")) {
            methodName = fieldName;
        } else {
            methodName = "is" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
        }

        Method method = null;
        try {
            method = entityType.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException ignored) {
        }

        return method;
    }

    private static Method findBooleanSetMethod(Class<?> entityType, String fieldName, Class<?> fieldType) {
        String methodName;
        // A leading "is" is dropped: field isOpen looks for setOpen, and findSetMethod falls back
        // to setIsOpen.
        if (fieldName.startsWith("is")) {
            methodName = "set" + fieldName.substring(2, 3).toUpperCase()
                    + fieldName.substring(3);
        } else {
            methodName = "set" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1);
        }

        Method method = null;
        try {
            method = entityType.getDeclaredMethod(methodName, fieldType);
        } catch (NoSuchMethodException ignored) {
        }

        return method;
    }

    /**
     * Either method may be null when no accessor was found, in which case the field is used
     * directly.
     */
    private static class FieldEntity {
        public FieldEntity(Field field, Method getMethod, Method setMethod) {
            this.field = field;
            this.getMethod = getMethod;
            this.setMethod = setMethod;
        }

        private Field field;
        private Method getMethod;
        private Method setMethod;
    }
}
