/*
 * Implements the traffic log DAO without holding any storage. Reads and writes return null, the
 * delete and record-id methods do nothing, and the byte query returns an empty array, so no call
 * here keeps or returns data.
 */
package com.ixlaren.global.dao;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.model.TrafficLog;

import java.util.List;

public class TrafficLogDaoImpl implements TrafficLogDao {

    @Override
    public TrafficLog create(TrafficLog model) {
        // Returns null instead of the saved entity, so callers must not dereference the result.
        return null;
    }

    @Override
    public TrafficLog get(Long id) {
        return null;
    }

    @Override
    public List<TrafficLog> list() {
        return null;
    }

    @Override
    public TrafficLog update(TrafficLog model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }


    @Override
    public List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeValue) {
        return null;
    }

    @Override
    public List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeValue) {
        return null;
    }

    @Override
    public void deleteByDiffTimeAgo(TimeValue timeValue) {

    }

    @Override
    public void createLogAndUpdateRecordId(TrafficLog trafficLog, String recordId) {

    }

    @Override
    public Long[] loadTRxBytesByTimeDiff(TimeValue timeValue) {
        // A zero-length array, not null: callers that index into it must check the length first.
        return new Long[0];
    }
}
