// Stand-in for the Baidu Map SDK (not served by any registry): a plain map host that lets the app run.
package com.baidu.mapapi.map;

public class UiSettings {
    float maxZoom = 21;
    float minZoom = 4;
    private boolean mEnlargeCenterWithDoubleClick;

    public void setEnlargeCenterWithDoubleClickEnable(boolean enable) {
        mEnlargeCenterWithDoubleClick = enable;
    }
}
