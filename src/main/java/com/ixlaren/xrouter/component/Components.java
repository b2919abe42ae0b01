/*
 * Manages the lifecycle of a fixed set of named components. A short name is cleaned and looked up
 * in a static table of LifecycleComponent classes. startComponent instantiates the class through
 * the class loader, starts it and caches the instance by full class name. stopComponent and
 * closeComponent act only on cached instances, and close also evicts the instance. All public
 * entry points are synchronized on the class, so the two maps are never touched concurrently
 * through them.
 */
package com.ixlaren.xrouter.component;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.memobile.AppComponent;
import com.ixlaren.memobile.speech.SpeechComponent;
import com.ixlaren.xrouter.launcher.XRouter;
import com.ixlaren.xrouter.launcher.XRouterComponent;
import com.vincent.LoadFileComponent;

import java.util.LinkedHashMap;
import java.util.Map;

public class Components {
    /**
     * Insertion-ordered table from cleaned short name to component class; it is filled only in the
     * static block below.
     */
    private static final Map<String, Class<? extends LifecycleComponent>> NAME_MAPPINGS = new LinkedHashMap<String, Class<? extends LifecycleComponent>>();
    /**
     * Running instances keyed by full class name, not by short name; an entry exists from the
     * first start that does not throw until a close that does not throw.
     */
    private static final Map<String, LifecycleComponent> INSTANCE_MAPPINGS = new LinkedHashMap<String, LifecycleComponent>();

    static {
        NAME_MAPPINGS.put("app", AppComponent.class);
        NAME_MAPPINGS.put("speech", SpeechComponent.class);
        NAME_MAPPINGS.put("loadfilelibrary", LoadFileComponent.class);
        NAME_MAPPINGS.put("xrouterapi", XRouterComponent.class);
    }

    static String verifyComponentName(String cn) {
        // Keeps only ASCII letters, digits and '_', so "xrouter-api" becomes "xrouterapi"; null or
        // empty input gives null.
        return TextUtils.isEmpty(cn) ? null : cn.replaceAll("[^0-9a-zA-Z_]+", "");
    }

    @Nullable
    private synchronized static String fullNameOfComponent(String cn) {
        String cnCache = verifyComponentName(cn);
        if (!TextUtils.isEmpty(cnCache)) {
            Class<? extends LifecycleComponent> clzCache = NAME_MAPPINGS.get(cnCache);
            String relCnCache = clzCache != null ? clzCache.getName() : cnCache;

            // The cleaning above removes dots, so a name missing from NAME_MAPPINGS never contains
            // '.'; only mapped names resolve to a class name.
            if (!relCnCache.contains("."))
                relCnCache = null;
            return relCnCache;
        }
        return null;
    }

    public synchronized static boolean startComponent(String cn) {
        String relCn = fullNameOfComponent(cn);

        if (relCn != null) {
            LifecycleComponent component = INSTANCE_MAPPINGS.get(relCn);

            if (component == null) {
                try {
                    component = (LifecycleComponent) Components.class.getClassLoader().loadClass(relCn).newInstance();
                } catch (Exception ex) {
                    XRouter.sLogger.e(ex, "instance LifecycleComponent");
                }
            }

            if (component != null) {
                try {
                    // start runs on every call, including for an already cached instance; a new
                    // instance is cached only if start does not throw.
                    component.start();

                    if (!INSTANCE_MAPPINGS.containsKey(relCn))
                        INSTANCE_MAPPINGS.put(relCn, component);
                    return true;
                } catch (Throwable ex) {
                    XRouter.sLogger.e(ex, "start Component");
                }
            }
            return true;
        }
        return false;
    }

    public synchronized static boolean stopComponent(String cn) {
        String relCn = fullNameOfComponent(cn);

        if (relCn != null) {
            LifecycleComponent component = INSTANCE_MAPPINGS.get(relCn);

            if (component != null) {
                try {
                    // Stopping keeps the instance cached, so a later start reuses it.
                    component.stop();
                    return true;
                } catch (Throwable ex) {
                    XRouter.sLogger.e(ex, "stop Component");
                }
            }
            return false;
        }
        return false;
    }

    public synchronized static boolean closeComponent(String cn) {
        String relCn = fullNameOfComponent(cn);

        if (relCn != null) {
            LifecycleComponent component = INSTANCE_MAPPINGS.get(relCn);

            if (component != null) {
                try {
                    component.close();
                    // The instance is evicted only after close returns normally; if close throws,
                    // it stays cached.
                    INSTANCE_MAPPINGS.remove(relCn);
                    return true;
                } catch (Throwable ex) {
                    XRouter.sLogger.e(ex, "close Component");
                }
            }
            return false;
        }
        return false;
    }
}
