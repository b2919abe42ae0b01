/*
 * Handles the map screen's location and place lookups and reports results to an IMapUIView.
 * onLocate builds a LocationClient, sets the static callback on MyLocationListener, then starts
 * the client. The first fix stops the client, goes to the view and, for fix-bearing type codes, is
 * saved to preferences. onreGeocoder reverse geocodes a point, then runs a nearby POI search and
 * merges its results into the geocode's POI list before passing it on. init or onLocate must set
 * mContext before the preference methods run.
 */
package com.ixlaren.memobile.activity.map.presenter;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.ixlaren.memobile.activity.map.listener.MyLocationListener;
import com.ixlaren.memobile.activity.map.view.IMapUIView;
import com.ixlaren.memobile.utils.sp.SPUtils;

import java.util.List;

/**
 * 地图业务类实现
 */
public class MapBussinessPersenterImpl implements IMapBussinessPersenter {

    private LocationClient mLocationClient;
    private final IMapUIView iMapUIView;
    /**
     * The latest reverse geocoder; each onreGeocoder call overwrites it.
     */
    GeoCoder geoCoder;
    /**
     * Current nearby search; searchNeayBy destroys the previous one before it starts another.
     */
    private PoiSearch mPoiSearch;

    public MapBussinessPersenterImpl(IMapUIView iMapUIView) {

        this.iMapUIView = iMapUIView;
    }

    /**
     * Used only by the preference methods. It is set by init and again by initLocation.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }



    @Override
    public void onLocate(Context context) {
        initLocation(context);

        MyLocationListener.setOnLocateFinishedListeners(new MyLocationListener.onLocateFinishedListeners() {
            @Override
            public void onLocateFinished(BDLocation location) {
                // Stopped on the first fix, so the 1000 ms scan span set in initLocation yields no
                // further periodic updates.
                mLocationClient.stop();
                iMapUIView.onLocateResult(location);
                // Saved so getLastPosition can return it later, even after a restart. Only type
                // codes that carry a fix are saved.
                int locType = location.getLocType();
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                        || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation
                        || locType == BDLocation.TypeOffLineLocationNetworkFail) {
                    setLastPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
        // Started once the callback is set: a fix that comes at once is not dropped.
        mLocationClient.start();
    }

    @Override
    public void onreGeocoder(final LatLng mCenter) {
        // Also kept in a final local, so the callback destroys its own geocoder even after a later
        // call replaces the field.
        final GeoCoder coder = geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
                // The nearby search below runs from the same centre point, not from the geocoded
                // address.
                coder.destroy();

                searchNeayBy(mCenter, new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        // Each nearby POI whose address matches none in the geocode list is
                        // appended. Example: geocode [A, B] and nearby [B, C]. B matches at index
                        // 1 and breaks. C reaches the last index with no match and is added, which
                        // gives [A, B, C].
                        List<PoiInfo> poiRes = poiResult.getAllPoi();
                        List<PoiInfo> reverseRes = reverseGeoCodeResult.getPoiList();
                        if (poiRes != null && reverseRes != null) {
                            for (PoiInfo poi : poiRes) {
                                for (int i = 0; i < reverseRes.size(); i++) {
                                    if (poi.address.equals(reverseRes.get(i).address)) {
                                        break;
                                    }
                                    if (i == reverseRes.size() - 1) {
                                        reverseRes.add(poi);
                                    }
                                }
                            }
                        }
                        // The merged list and the geocode details reach the view together as one
                        // result.
                        reverseGeoCodeResult.setPoiList(reverseRes);
                        iMapUIView.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                    }
                });
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCenter));

    }

    private void searchNeayBy(LatLng mCenter, OnGetPoiSearchResultListener poiListener) {

        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // A fixed keyword, searched within 500 metres of the centre, nearest first, with one page
        // of up to 20.
        option.keyword("\u5199\u5b57\u697c");
        option.sortType(PoiSortType.distance_from_near_to_far);
        option.location(mCenter);
        option.radius(500);
        option.pageCapacity(20);

        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();

        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mPoiSearch.searchNearby(option);

    }

    @Override
    public void releaseResource() {
        // Only a started client is stopped and cleared; a client that is already stopped stays
        // referenced.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }

        // Clears the static callback, whose anonymous class holds this presenter, so
        // MyLocationListener stops forwarding to it.
        MyLocationListener.setOnLocateFinishedListeners(null);
    }

    /**
     * Preference keys; the values are stored as decimal strings, for example 39.915 as "39.915".
     */
    public static final String LAST_POSITION_LAT = "last_position_lat";
    public static final String LAST_POSITION_LNG = "last_position_lng";

    @Override
    public void setLastPosition(LatLng latLng) {
        // Latitude and longitude are stored as two separate string entries; mContext must already
        // be set.
        SPUtils.putString(mContext, LAST_POSITION_LAT, String.valueOf(latLng.latitude));
        SPUtils.putString(mContext, LAST_POSITION_LNG, String.valueOf(latLng.longitude));
    }

    @Override
    public LatLng getLastPosition() {
        LatLng lng;
        try {
            String lat = SPUtils.getString(mContext, LAST_POSITION_LAT);
            String lng2 = SPUtils.getString(mContext, LAST_POSITION_LNG);

            // Any exception while reading or parsing falls back to LatLng(0, 0), so callers always
            // get a non-null position.
            lng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng2));
        } catch (Exception e) {
            e.printStackTrace();

            lng = new LatLng(0, 0);
        }
        return lng;
    }


    /**
     * 定位回调监听
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 初始化地图的定位功能
     */
    private void initLocation(Context context) {
        mContext = context;
        // Any earlier client is stopped before it is replaced.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(context);
        // Every client reports to the same MyLocationListener, which routes fixes to the static
        // callback set in onLocate.
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll"); // 返回百度经纬度
        // 设置 发起定位请求的间隔
        int span = 1000;
        option.setScanSpan(span);

        // Each fix also asks for the address, a location description and nearby POIs, with GPS
        // enabled.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

}
