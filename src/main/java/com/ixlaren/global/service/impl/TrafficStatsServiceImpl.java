/*
 * Implements traffic accounting by delegating storage and queries to TrafficLogDao and building
 * log rows from live transport counters. recordSocket reads per-request counters from
 * TransportService, while recordHttp reads them from HttpClient by instance id. Each writes one
 * TrafficLog tagged with its channel and the current time, and writes nothing when both counts are
 * zero. Because the class extends IMServiceEntrance, requests executed through it also pass the
 * action ban check.
 */
package com.ixlaren.global.service.impl;

import com.google.inject.Inject;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.dao.TrafficLogDao;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.model.TrafficLog;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.http.HttpClient;
import com.ixlaren.transport.TransportService;
import com.ixlaren.transport.TransportStatsPerRequest;

import java.util.List;

public class TrafficStatsServiceImpl extends IMServiceEntrance implements TrafficStatsService {

    @Inject TransportService  transportService;
    @Inject TrafficLogDao     trafficLogDao;
    @Inject HttpClient httpClient;

    private TransportStatsPerRequest statsPerSocketRequest(String requestId){
        return transportService.statsPerRequest(requestId);
    }

    @Override
    public void create(TrafficLog trafficLog) {
        trafficLogDao.create(trafficLog);
    }

    @Override
    public void createLogAndUpdateRecordId(TrafficLog trafficLog,String oldRecordId) {
        trafficLogDao.createLogAndUpdateRecordId(trafficLog,oldRecordId);
    }

    @Override
    public List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeDiff) {
        return trafficLogDao.loadAllTypeBytesByTimeDiff(timeDiff);
    }

    @Override
    public List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeDiff) {
        return trafficLogDao.loadAllNetBytesByTimeDiff(timeDiff);
    }

    @Override
    public void deleteByDiffTimeAgo(TimeValue timeDiff) {
        trafficLogDao.deleteByDiffTimeAgo(timeDiff);
    }

    @Override
    public Long[] loadTRxBytesByTimeDiff(TimeValue timeDiff) {
        return trafficLogDao.loadTRxBytesByTimeDiff(timeDiff);
    }

	@Override
	public void recordSocket(String requestId, Traffic.Type type, String instanceId, String sessionId) {
		// Nothing is recorded when type or instanceId is null. requestId is not checked here and
		// goes straight to TransportService. The instanceId is stored as the log's recordId.
		if(type != null && instanceId != null){
			TransportStatsPerRequest statsPerRequest = statsPerSocketRequest(requestId);
			long rxBytes = statsPerRequest.getRxBytes();
			long txBytes = statsPerRequest.getTxBytes();

			// A row is written if either direction moved bytes. For example, rx 0 and tx 120 still
			// produce a row, while 0 and 0 produce none.
			if(rxBytes > 0 || txBytes > 0){
				TrafficLog txTrafficLog = new TrafficLog();
				txTrafficLog.setRecordId(instanceId);
				txTrafficLog.setSessionId(sessionId);
				txTrafficLog.setChannel(Traffic.Channel.SOCKET);
				txTrafficLog.setType(type);
				txTrafficLog.setTxBytes(txBytes);
				txTrafficLog.setRxBytes(rxBytes);
				// The timestamp is wall-clock milliseconds taken at recording time, and it is what
				// the time-window queries and deletions are compared against.
				txTrafficLog.setTrafficTime(System.currentTimeMillis());
				// Goes through create rather than the DAO directly, so an override of create also
				// applies to recorded rows.
				create(txTrafficLog);
			}
		}
	}

	@Override
	public void recordHttp(Traffic.Type type, String instanceId, String sessionId) {
		if(type != null && instanceId != null){
			// As read here, index 0 holds transmitted bytes and index 1 holds received bytes, so
			// the array must have at least two elements.
			long[] trx = httpClient.getTrafficInfo(instanceId);
			long txBytes = trx[0];
			long rxBytes = trx[1];

			if(rxBytes > 0 || txBytes > 0){
				TrafficLog txTrafficLog = new TrafficLog();
				txTrafficLog.setRecordId(instanceId);
				txTrafficLog.setSessionId(sessionId);
				txTrafficLog.setChannel(Traffic.Channel.HTTP);
				txTrafficLog.setType(type);
				txTrafficLog.setTxBytes(txBytes);
				txTrafficLog.setRxBytes(rxBytes);
				txTrafficLog.setTrafficTime(System.currentTimeMillis());
				create(txTrafficLog);
			}else{
				// Only the HTTP path logs the skip; the socket path drops zero-traffic requests
				// without logging.
				JimLog.debug("#recordHttp:rx,txBytes==0,so just ignore...");
			}
		}
	}
}
