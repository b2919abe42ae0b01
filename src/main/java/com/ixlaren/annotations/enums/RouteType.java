/*
 * Enumerates the component kinds a route can point to, plus UNKNOWN.
 */
package com.ixlaren.annotations.enums;

/**
 * XRoute框架常量，主要用于页面和节点跳转的数据校验，及动态拓展
 */
public enum RouteType {

    ACTIVITY,
    SERVICE,
    CONTENT_PROVIDER,
    BROADCAST,
    X_PROVIDER,
    FRAGMENT,
    UNKNOWN
}
