/*
 * A single static helper that strips the scale bar and the zoom buttons off a Baidu MapView.
 */
package com.ixlaren.memobile.activity.map.util;

import com.baidu.mapapi.map.MapView;

/**
 * 百度地图界面工具
 */
public class BaiduMapUtil {

    /**
     * 隐藏地图上的比例尺与缩放按钮，只留地图本身
     */
    public static void hideAllComponents(MapView mapView) {
        // A null view is ignored.
        if (mapView == null) return;
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
    }
}
