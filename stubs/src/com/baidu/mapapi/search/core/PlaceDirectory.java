// Stand-in for the Baidu map service's place directory (not served by any registry, and no map service here): a small table of places.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The places that place search and reverse geocoding answer from: name, address, city, kind and position. */
public final class PlaceDirectory {
    private static final String[][] PLACES = {
            // name, address, city, kind, latitude, longitude
            {"天安门", "北京市东城区长安街天安门", "北京市", "景点", "39.908722", "116.397499"},
            {"天安门广场", "北京市东城区东长安街天安门广场", "北京市", "广场", "39.905500", "116.397600"},
            {"中国国家博物馆", "北京市东城区东长安街16号", "北京市", "博物馆", "39.905300", "116.401000"},
            {"长安大厦", "北京市东城区东长安街甲10号", "北京市", "写字楼", "39.908100", "116.401900"},
            {"东方广场", "北京市东城区东长安街1号", "北京市", "写字楼", "39.909300", "116.411500"},
            {"王府井百货大楼", "北京市东城区王府井大街255号", "北京市", "商场", "39.914300", "116.411200"},
            {"上海中心大厦", "上海市浦东新区银城中路501号", "上海市", "写字楼", "31.233500", "121.505600"},
            {"东方明珠", "上海市浦东新区世纪大道1号", "上海市", "景点", "31.239700", "121.499800"},
    };

    private PlaceDirectory() {
    }

    /**
     * The places whose name, address or kind contains the keyword (every place for none), in the
     * city when one is named, within radius metres of the centre when one is given; nearest first
     * when asked, else in the table's order; at most limit of them.
     */
    public static List<PoiInfo> find(String keyword, String city, LatLng centre, int radius, boolean nearestFirst, int limit) {
        List<PoiInfo> found = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String[] p = PLACES[i];
            PoiInfo poi = new PoiInfo();
            poi.uid = "place-" + (i + 1);
            poi.name = p[0];
            poi.address = p[1];
            poi.city = p[2];
            poi.location = new LatLng(Double.parseDouble(p[4]), Double.parseDouble(p[5]));
            boolean named = keyword == null || keyword.trim().isEmpty()
                    || p[0].contains(keyword.trim()) || p[1].contains(keyword.trim()) || p[3].contains(keyword.trim());
            boolean inCity = city == null || city.isEmpty() || city.equals(p[2]);
            boolean near = centre == null || distance(centre, poi.location) <= radius;
            if (named && inCity && near) {
                found.add(poi);
            }
        }
        if (nearestFirst && centre != null) {
            found.sort(Comparator.comparingDouble(poi -> distance(centre, poi.location)));
        }
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Metres between two points on the earth's surface (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
