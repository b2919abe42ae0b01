/*
 * Turns service names and paths into routed postcards using the Warehouse tables: buildProvider
 * maps a service name to a postcard carrying only path and group, and completion then looks that
 * path up to fill in destination, type, priority, parameter types and, for services, the provider
 * instance. init only raises the flag that isInitialized reports.
 */
package com.ixlaren.xrouter.core;

import android.net.Uri;

import com.ixlaren.annotations.enums.RouteType;
import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.exception.NoRouteFoundException;
import com.ixlaren.xrouter.launcher.XRouter;
import com.ixlaren.xrouter.template.XProvider;

/**
 * 路由逻辑:按服务名构建XPostcard,按路径从Warehouse补全目标信息
 */
public final class Logic {

    private static volatile boolean sInitialized;

    private Logic() {
    }

    /**
     * 初始化;路由表随各组件启动(Warehouse.addComponentRouter)加载
     */
    public static synchronized void init() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * 服务名对应的XPostcard,没有注册该服务时返回null
     */
    public static XPostcard buildProvider(String serviceName) {
        XRouteMeta meta = Warehouse.findProvidersMeta(serviceName);
        if (meta == null) {
            return null;
        }
        return new XPostcard(meta.getPath(), meta.getGroup());
    }

    /**
     * 按路径补全目标、类型与参数;X_PROVIDER取得服务实例,服务和fragment不经过拦截器
     */
    public static synchronized void completion(XPostcard postcard) {
        if (postcard == null) {
            throw new NoRouteFoundException("No postcard!");
        }
        // Path and group must both match a registered route; otherwise completion fails with
        // NoRouteFoundException instead of returning.
        XRouteMeta meta = Warehouse.findRoutes(postcard.getPath(), postcard.getGroup());
        if (meta == null) {
            throw new NoRouteFoundException("There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setParamsType(meta.getParamsType());
        Uri uri = postcard.getUri();
        // Only keys declared in the route's parameter types are copied from the query, always as
        // strings; for example a uri ending in ?id=7 with id declared puts the string 7 under id,
        // while an undeclared key is ignored.
        if (uri != null && meta.getParamsType() != null) {
            for (String key : meta.getParamsType().keySet()) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    postcard.getExtras().putString(key, value);
                }
            }
        }
        RouteType type = meta.getType();
        if (type == RouteType.X_PROVIDER) {
            Class<?> destination = meta.getDestination();
            XProvider provider = destination != null && XProvider.class.isAssignableFrom(destination)
                    ? Warehouse.findProviders((Class<? extends XProvider>) destination) : null;
            // A missing or non-XProvider destination only logs a warning, leaving the postcard
            // with a null provider.
            if (provider == null) {
                XRouter.sLogger.w("no provider instance for " + destination);
            }
            postcard.setXProvider(provider);
            postcard.greenChannel();
        } else if (type == RouteType.FRAGMENT) {
            postcard.greenChannel();
        }
    }
}
