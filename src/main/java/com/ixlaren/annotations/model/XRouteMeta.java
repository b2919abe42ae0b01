/*
 * Holds one route's type, target class, path, group, priority and parameter-type map. A meta can
 * be filled directly, through the static build factories, or from an XRoute annotation's path,
 * group and priority. The setters return the same instance, so a meta can be built and adjusted in
 * one chained expression.
 */
package com.ixlaren.annotations.model;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.annotations.enums.RouteType;

import java.util.Map;

/**
 * 封装XRoute标注的注解和目标类
 */
public class XRouteMeta {

    // route type
    private RouteType type;
    // 路由目标
    private Class<?> destination;
    // route path
    private String path;
    // route group
    private String group;
    // 优先级
    private int priority = -1;
    // 参数和类型
    private Map<String, Integer> paramsType;

    /**
     * Leaves every field at its default: null references and priority -1; every other constructor
     * overwrites that priority.
     */
    public XRouteMeta() {
    }

    /**
     * Keeps paramsType by reference; null is allowed, and the five-argument build passes exactly
     * that.
     */
    public XRouteMeta(RouteType type, Class<?> destination, String path, String group,
                      Map<String, Integer> paramsType, int priority) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
        this.priority = priority;
    }

    public static XRouteMeta build(RouteType type, Class<?> destination, String path, String group, int priority) {
        return new XRouteMeta(type, destination, path, group, null, priority);
    }

    public static XRouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                   Map<String, Integer> paramsType, int priority) {
        return new XRouteMeta(type, destination, path, group, paramsType, priority);
    }

    /**
     * Copies path, group and priority from the annotation and leaves paramsType null.
     */
    public XRouteMeta(XRoute route, Class<?> destination, RouteType type) {
        this(type, destination, route.path(), route.group(), null, route.priority());
    }

    /**
     * Destination is left null here; setDestination can fill it later.
     */
    public XRouteMeta(XRoute route, RouteType type, Map<String, Integer> paramsType) {
        this(type, null, route.path(), route.group(), paramsType, route.priority());
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    /**
     * Like every setter here, returns this so calls can be chained, e.g.
     * meta.setPath(p).setGroup(g).
     */
    public XRouteMeta setParamsType(Map<String, Integer> paramsType) {
        this.paramsType = paramsType;
        return this;
    }

    public RouteType getType() {
        return type;
    }

    public XRouteMeta setType(RouteType type) {
        this.type = type;
        return this;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public XRouteMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public String getPath() {
        return path;
    }

    public XRouteMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public XRouteMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public XRouteMeta setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public String toString() {
        return "RouteMeta{" +
                "type=" + type +
                ", destination=" + destination +
                ", path='" + path + '\'' +
                ", group='" + group + '\'' +
                ", priority=" + priority +
                ", paramsType=" + paramsType +
                '}';
    }
}
