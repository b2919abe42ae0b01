/*
 * Turns a Baidu location result into the JSONObject that is handed back to a web page.
 */
package com.ixlaren.memobile.activity.map.util;

import com.baidu.location.BDLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页调用本地方法时的数据转换
 */
public class JsCallLocalMethodUtil {

    /**
     * 把百度定位结果转成回调网页的 JSON：经纬度、精度、地址、定位类型
     */
    public static JSONObject getLocationJsonData(BDLocation location) {
        JSONObject json = new JSONObject();
        // A JSONException, as put throws for a NaN coordinate, is only printed, and the object
        // comes back with whatever keys were added before it.
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("radius", location.getRadius());
            // A missing address becomes an empty string, so the key is always present.
            json.put("address", location.getAddrStr() == null ? "" : location.getAddrStr());
            json.put("locType", location.getLocType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
