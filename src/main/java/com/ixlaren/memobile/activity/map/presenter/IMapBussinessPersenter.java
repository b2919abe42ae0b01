/*
 * Declares the map screen's business operations: locating, reverse geocoding a point, saving and
 * reading the last position, and releasing resources.
 */
package com.ixlaren.memobile.activity.map.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图业务类接口
 */
public interface IMapBussinessPersenter {
    void init(Context context);

    void onLocate(Context context);

    void onreGeocoder(LatLng mCenter);

    void releaseResource();

    void setLastPosition(LatLng latLng);

    LatLng getLastPosition();
}
