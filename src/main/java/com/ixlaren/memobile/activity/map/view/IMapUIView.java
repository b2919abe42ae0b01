/*
 * Implemented by a map screen; each result arrives as the raw Baidu SDK object, with no conversion
 * in between.
 */
package com.ixlaren.memobile.activity.map.view;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 地图业务结果回调给界面：定位结果、反地理编码结果
 */
public interface IMapUIView {

    void onLocateResult(BDLocation location);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
