// Stand-in for the Baidu Location SDK (not served by any registry): fixes come from Android's LocationManager.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * LocationClient reads only mOpenGps. Every other option is stored and has no effect in this
     * stub, unlike the Baidu SDK.
     */
    boolean mOpenGps;
    String mCoorType = "gcj02";
    int mScanSpan;
    String mAddrType;
    int mPriority;
    int mTimeOut;
    boolean mDisableCache;
    LocationMode mMode = LocationMode.Hight_Accuracy;
    boolean mNeedAddress;
    boolean mLocationNotify;
    boolean mNeedLocationDescribe;
    boolean mNeedLocationPoiList;
    boolean mIgnoreKillProcess;
    boolean mIgnoreCacheException;
    boolean mEnableSimulateGps;

    public void setOpenGps(boolean open) {
        mOpenGps = open;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    public void disableCache(boolean disable) {
        mDisableCache = disable;
    }

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    public void setIsNeedAddress(boolean need) {
        mNeedAddress = need;
    }

    public void setLocationNotify(boolean notify) {
        mLocationNotify = notify;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        mNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        mNeedLocationPoiList = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        mIgnoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        mIgnoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        mEnableSimulateGps = enable;
    }
}
