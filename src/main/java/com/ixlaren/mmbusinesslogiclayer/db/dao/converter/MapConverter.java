/*
 * Stores a Map property as a JSON string column and parses it back, with a second parsing attempt
 * when the first one fails.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.converter;

import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * @Description 属性自动转化器
 */

public class MapConverter implements PropertyConverter<Map, String> {


    @Override
    public Map convertToEntityProperty(String databaseValue) {

        return convertMaybeDuplicatedKey(databaseValue);
    }

    /**
     * 转换有可能包含重复key的map
     *
     * @param databaseValue
     * @return
     */
    private Map convertMaybeDuplicatedKey(String databaseValue) {
        // When parseObject throws, the error is logged and parseObjectIndirect is tried; an
        // exception from that second call is not caught here.
        Map map;
        try {
            map = JSONUtil.parseObject(databaseValue, Map.class);
        } catch (Exception ex) {
            VLogger.e(ex, "MapConverter error!");
            map = JSONUtil.parseObjectIndirect(databaseValue, Map.class);
        }
        return map;
    }

    @Override
    public String convertToDatabaseValue(Map entityProperty) {
        return JSONUtil.toJSONString(entityProperty);
    }
}
