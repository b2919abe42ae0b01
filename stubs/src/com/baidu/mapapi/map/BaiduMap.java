// Stand-in for the Baidu Map SDK (not served by any registry): a plain map host that lets the app run.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private boolean mTraffic;
    private boolean mBuildings;
    private MyLocationData mLocationData;
    private MapStatus mStatus = new MapStatus.Builder().build();
    private InfoWindow mInfoWindow;
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapTouchListener mTouchListener;
    private boolean mLoaded;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(android.view.MotionEvent event);
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTraffic = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildings = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        mUiSettings.maxZoom = max;
        mUiSettings.minZoom = min;
    }

    /**
     * The options are only recorded and wrapped, and nothing is drawn, unlike the Baidu SDK, which
     * shows the overlay on the map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        return new Overlay(options);
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void showInfoWindow(InfoWindow window) {
        mInfoWindow = window;
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    /**
     * Moves the camera at once and tells the status listener; the end of the move comes later on the
     * main thread, as a real map reports the end of its animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mStatus = update.apply(mStatus);
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
            mStatusListener.onMapStatusChange(mStatus);
            MapStatus moved = mStatus;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mStatusListener != null) {
                    mStatusListener.onMapStatusChangeFinish(moved);
                }
            });
        }
    }

    /**
     * The loaded callback fires once MapView.onResume has run, whether or not anything was
     * rendered, unlike the Baidu SDK, which reports when the map has finished loading.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    void loaded() {
        if (!mLoaded) {
            mLoaded = true;
            if (mLoadedCallback != null) {
                mLoadedCallback.onMapLoaded();
            }
        }
    }

    void clear() {
        mOverlays.clear();
        mInfoWindow = null;
    }
}
