/*
 * Declares traffic accounting: storing per-request byte logs tagged by Traffic.Type, and querying
 * or pruning them by a time window measured back from now. The two record methods take no byte
 * counts. They are given a request or instance id, and their implementation reads the counts for
 * that id itself.
 */
package com.ixlaren.global.service;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.model.TrafficLog;

import java.util.List;

public interface TrafficStatsService {

    /**
     * 创建流量记录
     */
    void create(TrafficLog txTrafficLog);

    /**
     * 创建记录并更新recordId
     */
    void createLogAndUpdateRecordId(TrafficLog txTrafficLog,String oldRecordId);

    /**
     * 加载指定时间之内类型流量统计
     */
    List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeDiff);

    /**
     * 加载指定时间之内网络流量统计
     */
    List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeDiff);

    /**
     * 按时间差删除记录
     */
    void deleteByDiffTimeAgo(TimeValue timeDiff);

    /**
     * 加载总流量
     */
    Long[] loadTRxBytesByTimeDiff(TimeValue timeDiff);

	/**
	 * TCP记录流量
	 */
	 void recordSocket(String requestId, Traffic.Type type, String recordId, String sessionId);

	/**
	 * Http记录流量
	 */
	 void recordHttp(Traffic.Type type, String recordId, String sessionId);
}
