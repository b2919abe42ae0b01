/*
 * Passes each location fix from the Baidu location SDK to one callback held in a static field, and
 * does nothing while that field is null. Setting a new callback replaces the old one for every
 * instance.
 */
package com.ixlaren.memobile.activity.map.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听的实现类
 */
public class MyLocationListener implements BDLocationListener {

    public static onLocateFinishedListeners onLocateFinishedListener;

    public static void setOnLocateFinishedListeners(onLocateFinishedListeners onLocateFinishedListener) {
        MyLocationListener.onLocateFinishedListener = onLocateFinishedListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (null != onLocateFinishedListener) {
            onLocateFinishedListener.onLocateFinished(location);
        }
    }

    public interface onLocateFinishedListeners {
        void onLocateFinished(BDLocation location);
    }
}
