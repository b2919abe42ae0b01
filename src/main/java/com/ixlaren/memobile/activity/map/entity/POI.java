/*
 * One place in the map picker's list, with its coordinates as a Baidu LatLng and a selection flag
 * for its row. The location and isSelected fields are public as well as behind accessors, so both
 * paths read and write the same value.
 */
package com.ixlaren.memobile.activity.map.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图选点列表中的一个地点
 */
public class POI {
    private String id;
    private String title;
    private String address;
    public LatLng location;
    public boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Leaves out the id and the selection flag.
        return "POI{" + "title='" + title + '\'' + ", address='" + address + '\'' + ", location=" + location + '}';
    }
}
