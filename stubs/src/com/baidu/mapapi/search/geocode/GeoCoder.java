// Stand-in for the Baidu Map SDK (not served by any registry): a plain map host that lets the app run.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceDirectory;

import java.util.Locale;

/**
 * Without the map service there is no address: the reverse result names the point by its
 * coordinates; the places at the point (within 100 m, nearest first) and its city come from the
 * stand-in's place directory.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.setLocation(option.mLocation);
        result.setAddress(String.format(Locale.US, "%.6f,%.6f", option.mLocation.latitude, option.mLocation.longitude));
        result.setPoiList(PlaceDirectory.find(null, null, option.mLocation, 100, true, 10));
        if (!result.getPoiList().isEmpty()) {
            result.getAddressDetail().city = result.getPoiList().get(0).city;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
