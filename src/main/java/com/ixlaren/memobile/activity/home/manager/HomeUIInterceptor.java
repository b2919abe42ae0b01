/*
 * A process-wide singleton that answers whether a tab is shown, queried by page name or by
 * fragment class name. On the first query, or the first after recycle, it records for every
 * TabSpec whether its pageName is in the configured tab list. All methods synchronize on the one
 * instance.
 */
package com.ixlaren.memobile.activity.home.manager;

import com.ixlaren.global.CacheInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeUIInterceptor implements CacheInterceptor<String, Boolean> {
    private Map<String, Boolean> tabClzShowingMap = new HashMap<>();

    private Map<String, Boolean> tabTagShowingMap = new HashMap<>();

    private HomeUIInterceptor() {
    }

    public static HomeUIInterceptor get() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isMsgPanelDisplaying() {
        return get().intercept(HomeTabManager.TabSpec.RecentContacts.pageName);
    }

    @Override
    public synchronized void initialize() {
        if (!mInitialized) {
            mInitialized = true;
            List<String> cfgTabs = HomeTabManager.getConfigTabCounts();
            for (HomeTabManager.TabSpec ts : HomeTabManager.TabSpec.values()) {
                boolean contains = cfgTabs.contains(ts.pageName);
                tabClzShowingMap.put(ts.clz.getName(), contains);
                tabTagShowingMap.put(ts.pageName, contains);
            }
        }

    }

    @Override
    public synchronized Boolean intercept(String tagOrClz) {
        Boolean result;
        if (tagOrClz == null) {
            result = false;
        } else {
            initialize();
            result = tabTagShowingMap.get(tagOrClz);
            if (result == null) {
                Boolean showing = tabClzShowingMap.get(tagOrClz);
                result = showing != null && showing;
            }
        }
        return result;
    }

    @Override
    public synchronized void recycle() {
        tabClzShowingMap.clear();
        tabTagShowingMap.clear();
        mInitialized = false;
    }

    private static class InstanceHolder {
        private static final HomeUIInterceptor INSTANCE = new HomeUIInterceptor();
    }

    private boolean mInitialized;
}
