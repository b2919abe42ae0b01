/*
 * Calls a named method on an object by reflection and falls back to an action the caller supplies
 * when there is no receiver or the call fails. Failures are logged instead of thrown. Both public
 * entries go through invokeMethod, which caches found Method objects in a shared concurrent map
 * keyed by class, name and parameter types, so repeat calls skip the lookup.
 */
package com.ixlaren.memobile.utils;

import com.ixlaren.memobile.utils.log.VLogger;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class Methods {
    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * Returns the reflective result when the receiver is non-null and the call succeeds; otherwise
     * it returns the default action's result, or null when there is no default action or it also
     * fails.
     */
    public static Object invokeMethodC(Object methodReceiver, Callable defaultAction,
                                       String methodName, Class<?>[] methodParamTypes, Object... methodParamValues) {
        Exception e = null;
        try {
            if (methodReceiver != null) {
                return invokeMethod(methodReceiver.getClass(), methodName, methodReceiver, methodParamTypes, true, methodParamValues);
            } else if (defaultAction != null) {
                return defaultAction.call();
            }
            return null;
        } catch (Exception ex) {
            e = ex;
        }
        logError(e);

        if (defaultAction != null) {
            try {
                return defaultAction.call();
            } catch (Exception ex) {
                logError(ex);
            }
        }
        return null;
    }

    /**
     * Unlike invokeMethodC, the default action also runs after a successful reflective call and
     * when the receiver is null; in the catch it runs only if the reflective call itself threw.
     */
    public static void invokeMethodR(Object methodReceiver, Runnable defaultAction,
                                     String methodName, Class<?>[] methodParamTypes, Object... methodParamValues) {
        boolean invoked = false;
        try {
            if (methodReceiver != null) {
                invokeMethod(methodReceiver.getClass(), methodName, methodReceiver, methodParamTypes, true, methodParamValues);
            }
            // Set before the default action runs, so an exception from that action is logged
            // without running the action a second time.
            invoked = true;

            if (defaultAction != null) {
                defaultAction.run();
            }
        } catch (Exception ex) {
            logError(ex);
            if (!invoked && defaultAction != null) {
                defaultAction.run();
            }
        }
    }

    private static void logError(Exception ex) {
        VLogger.e(ex, "Methods invoke error!");
    }

    private static Object invokeMethod(Class<?> clz, String methodName, Object methodReceiver,
                                       Class<?>[] methodParamTypes, boolean cacheMethod, Object... methodParamValues)
            throws Exception {
        if (methodReceiver == null) {
            return null;
        }

        if (!cacheMethod) {
            return ObjUtils.invokeMethod(ObjUtils.getMethod(clz, methodName, methodParamTypes), methodReceiver,
                    methodParamValues);
        }

        // The key joins the class name, method name and parameter types with ':', so overloads
        // with different parameter types get separate entries.
        String identifier = (clz != null ? clz.getName() : "nullClz") + ":" + methodName + ":"
                + ObjUtils.concat(methodParamTypes, ",");
        Method method;
        // Lookup and insert happen under one lock, so two threads missing the same key do not both
        // search for the method.
        synchronized (METHOD_CACHE) {
            method = METHOD_CACHE.get(identifier);
            if (method == null) {
                method = ObjUtils.getMethod(clz, methodName, methodParamTypes);
                METHOD_CACHE.put(identifier, method);
            }
        }

        return ObjUtils.invokeMethod(method, methodReceiver, methodParamValues);
    }

}
