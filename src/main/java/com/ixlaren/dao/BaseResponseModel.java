/*
 * Base class for response models that lazily exposes the extra key-value data of an attached
 * JsonParameter. The data can be read as a plain map or as an IMapObject. The fields are
 * transient, so Java serialisation and Gson skip them.
 */
package com.ixlaren.dao;

import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.MapObject;

import java.util.Map;

/**
 * 响应结果基类
 */
public class BaseResponseModel {

    private transient JsonParameter jsonParameter;
    /**
     * 额外的key-value对
     */
    private transient IMapObject extraMap;

    private transient Map<String, Object> extras;

    public JsonParameter getJsonParameter() {
        return jsonParameter;
    }

    public void setJsonParameter(JsonParameter jsonParameter) {
        this.jsonParameter = jsonParameter;
    }

    /**
     * On the first call the data is built from jsonParameter.asMapObject() and both views are
     * cached. The result is null while neither extras nor jsonParameter is set.
     */
    public Map<String, Object> getExtras() {
        if (extras == null && jsonParameter != null) {
            extraMap = jsonParameter.asMapObject();
            extras = extraMap.getMap();
        }
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * A map given through setExtras is wrapped in a new MapObject; otherwise both cached views are
     * filled from jsonParameter.
     */
    public IMapObject getAsMap() {
        if (extraMap == null) {
            if (extras != null) {
                extraMap = new MapObject(extras);
            } else {
                extraMap = jsonParameter.asMapObject();
                extras = extraMap.getMap();
            }
        }
        return extraMap;
    }
}
