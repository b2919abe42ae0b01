/*
 * Data holder for a picked map location returned to a web page; every field has a getter and
 * setter, and nothing is validated.
 */
package com.ixlaren.memobile.fragment.webview.bean;

/**
 * 地图选点结果回调给网页：标题、街道、经纬度
 */
public class MapCallJsBean {
    private String title;
    private String street;
    /**
     * Latitude and longitude default to 0.0 when never set.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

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
}
