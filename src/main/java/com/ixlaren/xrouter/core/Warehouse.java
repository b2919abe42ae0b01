/*
 * Keeps the router's global registries: route groups and loaded routes, provider metadata and
 * instances, and interceptor classes and instances. addComponentRouter fills them for one module
 * from three generated index classes named after it, and counts repeat loads. It also records
 * which keys the module contributed, so removeComponentRouter can take exactly those out again.
 * The routes of a group are loaded on the first findRoutes for that group. Providers are created
 * and initialised on first lookup, then cached. Every method is synchronized on the class, so the
 * static maps are only touched under that lock.
 */
package com.ixlaren.xrouter.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.launcher.XRouter;
import com.ixlaren.xrouter.template.XInterceptor;
import com.ixlaren.xrouter.template.XInterceptorGroup;
import com.ixlaren.xrouter.template.XProvider;
import com.ixlaren.xrouter.template.XProviderGroup;
import com.ixlaren.xrouter.template.XRouteGroup;
import com.ixlaren.xrouter.template.XRouteRoot;
import com.ixlaren.xrouter.utils.TxtUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 库房
 */
public final class Warehouse {
    /**
     * Maps a group name to its generated group class; a group is removed from here once its routes
     * have been loaded into routes.
     */
    private static Map<String, Class<? extends XRouteGroup>> groupsIndex = new HashMap<>();
    /**
     * Maps a path to its route metadata, filled group by group on demand.
     */
    private static Map<String, XRouteMeta> routes = new HashMap<>();

    private static Map<String, List<String>> moduleGroups = new HashMap<>();

    private static Map<String, XRouteMeta> providersIndex = new HashMap<>();
    /**
     * Provider instances keyed by their class, created once by findProviders.
     */
    private static Map<Class, XProvider> providers = new HashMap<>();
    private static Map<String, List<String>> moduleProviders = new HashMap<>();

    /**
     * Kept sorted by its Integer key; the interceptor instances live separately in the
     * interceptors list.
     */
    private static Map<Integer, Class<? extends XInterceptor>> interceptorsIndex = new TreeMap<>();
    private static List<XInterceptor> interceptors = new ArrayList<>();
    private static Map<String, List<Integer>> moduleInterceptors = new HashMap<>();
    private static Map<String, Map<Integer, Class<? extends XInterceptor>>> moduleInterceptorClasses = new HashMap<>();

    /**
     * Load count per module; a positive count makes later addComponentRouter calls only increment
     * it.
     */
    private static Map<String, Integer> moduleReferences = new HashMap<>();

    /**
     * For type "Root" and module "app" this gives "com.ixlaren.xrouter.routes.XRouter$$Root$$app".
     */
    private static String clzNameOfRoutes(String type, String moduleName) {
        // Route classes are named after the module with everything but letters, digits and '_'
        // dropped (as Components does for component names), so "xrouter-api" reads XRouter$$Root$$xrouterapi.
        return XConstants.ROUTE_ROOT_PACKAGE + XConstants.DOT + XConstants.SDK_NAME + XConstants.SEPARATOR + type + XConstants.SEPARATOR + moduleName.replaceAll("[^0-9a-zA-Z_]+", "");
    }

    public synchronized static void addComponentRouter(String moduleName) {
        if (!TxtUtils.isEmpty(moduleName)) {
            Integer times = moduleReferences.get(moduleName);

            // Example: the first call for "app" loads everything and stores 1; a second call only
            // raises the count to 2.
            if (times != null && times > 0) moduleReferences.put(moduleName, ++times);
            else {
                // ======Routes======
                Map<String, Class<? extends XRouteGroup>> groupIndex = new HashMap<>();
                ClassLoader clzLoader = Logic.class.getClassLoader();

                try {
                    String rootX = clzNameOfRoutes(XConstants.SUFFIX_ROOT, moduleName);
                    // Each index class is optional: if it cannot be loaded or instantiated, a
                    // warning is logged and the module contributes an empty index of that kind.
                    XRouteRoot root = (XRouteRoot) clzLoader.loadClass(rootX).newInstance();
                    root.loadInto(groupIndex);
                } catch (Exception e) {
                    XRouter.sLogger.w("instance groupIndex failed for component " + moduleName);
                }

                // ======Providers Index======
                Map<String, XRouteMeta> providerIndex = new HashMap<>();
                try {
                    String rootX = clzNameOfRoutes(XConstants.SUFFIX_PROVIDERS, moduleName);
                    XProviderGroup providerGroup = (XProviderGroup) clzLoader.loadClass(rootX).newInstance();
                    providerGroup.loadInto(providerIndex);
                } catch (Exception e) {
                    XRouter.sLogger.w("instance providerIndex failed for component " + moduleName);
                }

                // ======Interceptors Index======
                Map<Integer, Class<? extends XInterceptor>> interceptorIndex = new HashMap<>();
                try {
                    String rootX = clzNameOfRoutes(XConstants.SUFFIX_INTERCEPTORS, moduleName);
                    XInterceptorGroup interceptorGroup = (XInterceptorGroup) clzLoader.loadClass(rootX).newInstance();
                    interceptorGroup.loadInto(interceptorIndex);
                } catch (Exception e) {
                    XRouter.sLogger.w("instance interceptorIndex failed for component " + moduleName);
                }

                // Because putAll is used, a key already registered by another module is
                // overwritten by this module's entry.
                groupsIndex.putAll(groupIndex);
                // Bucket module's routeGroups
                moduleGroups.put(moduleName, new ArrayList<>(groupIndex.keySet()));

                // ======Providers、Providers Class======
                providersIndex.putAll(providerIndex);
                // Bucket module's providers
                moduleProviders.put(moduleName, new ArrayList<>(providerIndex.keySet()));

                // ======Interceptors、Interceptors Class======
                interceptorsIndex.putAll(interceptorIndex);
                // Bucket module's interceptors
                moduleInterceptors.put(moduleName, new ArrayList<>(interceptorIndex.keySet()));
                moduleInterceptorClasses.put(moduleName, interceptorIndex);

                // Each interceptor is instantiated and initialised here; one that fails is skipped
                // without stopping the rest, but its class stays recorded for the module.
                for (Class<? extends XInterceptor> clz : interceptorIndex.values()) {
                    try {
                        XInterceptor xInterceptor = clz.newInstance();
                        xInterceptor.init();
                        interceptors.add(xInterceptor);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                moduleReferences.put(moduleName, 1);
            }
        }
    }

    public synchronized static void removeComponentRouter(String moduleName) {
        if (!TxtUtils.isEmpty(moduleName)) {
            // One call unloads the module whatever its reference count.
            moduleReferences.remove(moduleName);

            List<String> groups = moduleGroups.remove(moduleName);
            if (groups != null) {
                for (String group : groups) {
                    groupsIndex.remove(group);

                    // routes is keyed by path, so routes already loaded from this group are found
                    // by their group field.
                    Iterator<Map.Entry<String, XRouteMeta>> iterator = routes.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, XRouteMeta> next = iterator.next();
                        if (TextUtils.equals(next.getValue().getGroup(), group))
                            iterator.remove();
                    }
                }
            }

            List<String> providerNames = moduleProviders.remove(moduleName);
            if (providerNames != null) {
                XRouteMeta xrm;
                for (String pn : providerNames) {
                    xrm = providersIndex.remove(pn);
                    // Only a provider instance already created for that destination class is
                    // dropped; a provider that was never looked up has no instance.
                    if (xrm != null && xrm.getDestination() != null)
                        providers.remove(xrm.getDestination());
                }
            }

            List<Integer> interceptorIndex = moduleInterceptors.remove(moduleName);
            Map<Integer, Class<? extends XInterceptor>> moduleClzs = moduleInterceptorClasses.remove(moduleName);
            if (interceptorIndex != null) {
                Class<? extends XInterceptor> xClz;
                for (Integer index : interceptorIndex) {
                    xClz = moduleClzs != null ? moduleClzs.get(index) : null;
                    if (xClz != null) {
                        // Scans backwards so that removing an element does not shift the ones
                        // still to be checked; every instance whose exact class matches is
                        // removed.
                        for (int i = interceptors.size() - 1; i >= 0; i--) {
                            XInterceptor xI = interceptors.get(i);
                            if (xI.getClass() == xClz)
                                interceptors.remove(i);
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public synchronized static XRouteMeta findRoutes(String path, String group) {
        XRouteMeta xrm = null;

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(group)) {
            return null;
        } else {
            // The path is looked up first without regard to group; the group's class is used only
            // on a miss.
            xrm = routes.get(path);

            if (xrm == null) {
                Map<String, XRouteMeta> tempXrm = new HashMap<>();
                Class<? extends XRouteGroup> xrgClz = groupsIndex.get(group);

                if (xrgClz == null)
                    return null;
                else {
                    try {
                        XRouteGroup xRouteGroup = xrgClz.newInstance();
                        xRouteGroup.loadInto(tempXrm);
                        routes.putAll(tempXrm);
                        // Removing the group means its class is loaded only once; a path absent
                        // from that group keeps returning null afterwards, because the group is
                        // gone from the index.
                        groupsIndex.remove(group);
                        xrm = tempXrm.get(path);
                    } catch (Exception ex) {
                        XRouter.sLogger.e(ex, "instance xRouteGroup");
                    }
                }
            }
        }
        return xrm;
    }

    @Nullable
    public synchronized static XRouteMeta findProvidersMeta(String providerName) {
        return providersIndex.get(providerName);
    }

    @Nullable
    public synchronized static XProvider findProviders(String providerName) {
        XProvider xProvider = null;
        XRouteMeta xrm = providersIndex.get(providerName);

        if (xrm != null)
            xProvider = findProviders((Class) xrm.getDestination());

        return xProvider;
    }

    @Nullable
    public synchronized static XProvider findProviders(Class<? extends XProvider> clz) {
        XProvider xProvider = providers.get(clz);
        // Creates, initialises and caches the provider on first request; nothing is cached when
        // creation or init throws, so the next call tries again.
        if (xProvider == null && clz != null) {
            try {
                xProvider = clz.newInstance();
                xProvider.init();
                providers.put(clz, xProvider);
            } catch (Exception ex) {
                XRouter.sLogger.e(ex, "instance xProvider");
            }
        }
        return xProvider;
    }

    /**
     * Because this returns a snapshot, callers such as InterceptorServiceImpl can iterate it
     * outside the lock.
     */
    public synchronized static List<XInterceptor> unmodifiableInterceptors() {
        // A read-only copy of the list. Later module loads and unloads do not show through it.
        return Collections.unmodifiableList(new ArrayList<>(interceptors));
    }
}
