// Stand-in for the Baidu Map SDK (not served by any registry): a plain map host that lets the app run.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceDirectory;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Searches the stand-in's small place directory (PlaceDirectory) by keyword, within a city or
 * around a point; a search that finds nothing answers RESULT_NOT_FOUND. The directory is small:
 * every answer is its first page.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer(PlaceDirectory.find(option.mKeyword, null, option.mLocation, option.mRadius,
                option.mSortType == PoiSortType.distance_from_near_to_far, option.mPageCapacity));
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer(PlaceDirectory.find(option.mKeyword, option.mCity, null, 0, false, option.mPageCapacity));
    }

    private boolean answer(List<PoiInfo> found) {
        final PoiResult result = new PoiResult();
        result.getAllPoi().addAll(found);
        result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        final OnGetPoiSearchResultListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
