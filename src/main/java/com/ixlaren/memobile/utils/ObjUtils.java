package com.ixlaren.memobile.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for {@link Methods}.
 */
public class ObjUtils {

    private ObjUtils() {
    }

    /**
     * The method of the class (public, inherited, or declared on the class or a superclass, made
     * accessible); null when there is none.
     */
    public static Method getMethod(Class<?> clz, String methodName, Class<?>... paramTypes) {
        if (clz == null || methodName == null) {
            return null;
        }
        try {
            return clz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException ignore) {
            // look among the declared ones
        }
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(methodName, paramTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignore) {
                // try the superclass
            }
        }
        return null;
    }

    /**
     * Calls the method on the receiver; null when there is no method.
     */
    public static Object invokeMethod(Method method, Object receiver, Object... args) throws Exception {
        if (method == null) {
            return null;
        }
        return method.invoke(receiver, args);
    }

    /**
     * The items' strings joined with the separator ("" for null or none); classes give their
     * names.
     */
    public static String concat(Object[] items, String separator) {
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            Object item = items[i];
            sb.append(item instanceof Class ? ((Class<?>) item).getName() : String.valueOf(item));
        }
        return sb.toString();
    }
}
