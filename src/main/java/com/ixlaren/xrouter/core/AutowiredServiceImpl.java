/*
 * Injects fields into an object by instantiating its generated companion class, named by appending
 * SUFFIX_AUTOWIRED to the object's class name. Up to 31 such helpers are kept in an LRU cache
 * keyed by class name.
 */
package com.ixlaren.xrouter.core;

import android.util.LruCache;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.xrouter.service.AutowiredService;
import com.ixlaren.xrouter.template.XInjector;

@XRoute(path = "/xrouter/service/autowired")
public class AutowiredServiceImpl implements AutowiredService {
    private LruCache<String, XInjector> mClassCache;

    @Override
    public void init() {
        mClassCache = new LruCache<>(31);
    }

    @Override
    public void autowire(Object instance) {
        String className = instance.getClass().getName();
        try {
            XInjector autowiredHelper = mClassCache.get(className);
            if (autowiredHelper == null) {
                // 通过反射构造函数创建
                autowiredHelper = (XInjector) Class.forName(instance.getClass().getName() + XConstants.SUFFIX_AUTOWIRED)
                        .getConstructor()
                        .newInstance();
            }
            autowiredHelper.inject(instance);
            // A helper is cached only after inject succeeds; init must have run first, since it
            // creates the cache.
            mClassCache.put(className, autowiredHelper);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
