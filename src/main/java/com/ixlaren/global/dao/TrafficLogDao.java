/*
 * Declares storage for traffic log records keyed by Long. It adds time-window lookups of byte
 * counts grouped by traffic type or by network, a transmit/receive byte query, deletion of entries
 * older than a span, and an insert tied to a record id.
 */
package com.ixlaren.global.dao;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.model.TrafficLog;

import java.util.List;

public interface TrafficLogDao extends JimGenericDao<TrafficLog, Long> {


    List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeValue);

    List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeValue);

    void deleteByDiffTimeAgo(TimeValue timeValue);

    void createLogAndUpdateRecordId(TrafficLog trafficLog, String recordId);

    Long[] loadTRxBytesByTimeDiff(TimeValue timeValue);
}
