/*
 * Finds, by reflection, a helper class named after an object's class plus the _Sup suffix, and
 * routes server requests to it. The helper needs a constructor taking the object's exact runtime
 * class. It is built once, cached by name in a shared concurrent map, and reused until serverEvict
 * removes it.
 */
package com.ixlaren.memobile.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.memobile.utils.log.VLogger;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class EventAssistSupport {

    private static final String                         SUFFIX      = "_Sup";
    /**
     * Keyed by helper class name, not by instance, so a cached helper stays bound to the first
     * object that created it until it is evicted.
     */
    private static final ConcurrentHashMap<String, IEventAssist> EA_MAPPING = new ConcurrentHashMap<>(100);

    public static void serverSupport(@NonNull Object object, @NonNull ServerRequestAction serverRequestAction) {
        IEventAssist eventAssist = findEV(object);
        // If no helper could be found or built, the failure has already been logged and the
        // request is dropped.
        if (eventAssist != null) {
            eventAssist.handleServerRequest(serverRequestAction);
        }
    }

    public static void serverEvict(Object object) {
        String eaName = getSupportName(object);
        if (!TextUtils.isEmpty(eaName)) {
            EA_MAPPING.remove(eaName);
        }
    }

    /**
     * Example: an object of class com.x.Foo maps to the name "com.x.Foo_Sup".
     */
    private static String getSupportName(Object object) {
        Class<?> supportClz = object.getClass();
        return supportClz.getName() + SUFFIX;
    }

    private static IEventAssist findEV(Object object) {
        Class<?> supportClz = object.getClass();
        String eaName = getSupportName(object);
        IEventAssist eventAssist = EA_MAPPING.get(eaName);
        if (eventAssist == null) {
            try {
                // getDeclaredConstructor matches exact parameter types, so a constructor declared
                // with a superclass of the object's class is not found.
                Constructor<?> constructor = Class.forName(eaName).getDeclaredConstructor(supportClz);
                eventAssist = (IEventAssist) constructor.newInstance(object);
                EA_MAPPING.put(eaName, eventAssist);
            } catch (NoSuchMethodException e) {
                VLogger.e(e, "unable to find clz " + eaName + "'s constructor matching " + supportClz.getName());
            } catch (ClassNotFoundException e) {
                VLogger.e(e, "unable to find eaSupport for name==" + eaName);
            } catch (Exception e) {
                VLogger.e(e, "unable to instance for name==" + eaName);
            }
        }
        return eventAssist;
    }

}
