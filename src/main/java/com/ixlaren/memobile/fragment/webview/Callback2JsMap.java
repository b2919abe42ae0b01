/*
 * Converts a chosen location into JSON for the page: the None action builds a MapCallJsBean
 * directly from each LocationResult, copying title, address as street, latitude and longitude.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.fragment.webview.bean.MapCallJsBean;
import com.ixlaren.memobile.utils.json.JSONUtil;

import java.util.List;

 public class Callback2JsMap extends Callback2Js<LocationResult, MapCallJsBean, String> {


     @Override
     protected String transformResult(List<MapCallJsBean> list) {
         // Only the first result is serialized; any further inputs are processed but dropped from
         // the output.
         MapCallJsBean mapCallJsBean = list.get(0);
         return JSONUtil.toJSONString(mapCallJsBean);
     }


    @Override
     protected MapCallJsBean getUploadInfo(LocationResult locationResult) {
         MapCallJsBean mapCallJsBean = new MapCallJsBean();
         mapCallJsBean.setTitle(locationResult.getTitle());
         mapCallJsBean.setStreet(locationResult.getAddress());
         mapCallJsBean.setLatitude(locationResult.getLatitude());
         mapCallJsBean.setLongitude(locationResult.getLongitude());
         return mapCallJsBean;
    }

    @Override
    protected Action getAction() {
        return Action.None;
    }

}
