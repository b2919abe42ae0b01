// Stand-in for the Baidu Map SDK (not served by any registry): a plain map host that lets the app run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private LatLng mLocation;
    private String mAddress;
    private AddressComponent mDetail = new AddressComponent();
    private List<PoiInfo> mPoiList = new ArrayList<>();

    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public AddressComponent getAddressDetail() {
        return mDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        mPoiList = poiList;
    }
}
