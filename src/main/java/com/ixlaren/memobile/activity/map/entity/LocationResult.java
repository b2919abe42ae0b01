/*
 * A serializable value object for a point picked on the map: coordinates, an address and a title,
 * plus handlerName, which carries the web page's callback name when a page asked for the point. It
 * holds only getters and setters, with no checks on any value.
 */
package com.ixlaren.memobile.activity.map.entity;

import java.io.Serializable;

/**
 * 地图选点的结果，经 Intent 的 "data" 返回给聊天或网页（handlerName 为网页回调名）
 */
public class LocationResult implements Serializable {
    /**
     * Declared explicitly so that deserialization does not depend on a UID computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String address;
    private String title;
    private String handlerName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }
}
