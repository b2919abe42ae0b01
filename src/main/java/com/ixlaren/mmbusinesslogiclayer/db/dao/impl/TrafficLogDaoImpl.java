/*
 * Records network traffic log rows and aggregates them over a time window. Each query computes a
 * cutoff as the current time minus the given TimeValue and uses raw SQL to read rows whose
 * TRAFFIC_TIME is at or after it. It returns either totals of sent and received bytes, or combined
 * bytes grouped by the TYPE or NET column; the public loaders turn the grouped results into
 * TrafficClassify entries through Traffic.Type.create or Traffic.Net.create. Older rows can be
 * deleted by the same cutoff, and new logs are saved through the transformer.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.global.dao.TrafficLogDao;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficClassify;
import com.ixlaren.global.model.TrafficLog;
import com.ixlaren.memobile.utils.io.IOUtil;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.TrafficLogOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.TrafficLogOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.TrafficLogOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class TrafficLogDaoImpl extends AbstractOperateDao<TrafficLog, TrafficLogOrm, Long, TrafficLogOrmDao> implements TrafficLogDao {
    @Inject TrafficLogOrmTransformer mLogOrmTransformer;

    @Override
    protected ITransformer<TrafficLog, TrafficLogOrm> getTransformer() {
        return mLogOrmTransformer;
    }

    @Nullable
    @Override
    protected TrafficLogOrmDao getOperateDao(DaoSession daoSession) {
        return daoSession.getTrafficLogOrmDao();
    }

    /**
     * Runs CLASSIFY_SQL with columnName substituted into both the selected column and GROUP BY, so
     * it must be a real TRAFFIC_LOG column name; only the cutoff is a bound argument. Each result
     * row becomes a pair holding the column value as a String and the summed bytes as a long. A
     * null timeValue gives a zero difference, so the cutoff is now; a one-hour TimeValue moves it
     * back 3,600,000 ms.
     */
    private List<Object[]> calcTrafficByColumn(final String columnName, TimeValue timeValue) {
        return dbOperation(dao -> {
                    List<Object[]> result = new ArrayList<>();
                    long diffTime = timeValue == null ? 0 : timeValue.millis();
                    long dateTime = System.currentTimeMillis() - diffTime;
                    String sql = String.format(CLASSIFY_SQL, columnName, columnName);
                    Cursor c = dao.getDatabase().rawQuery(sql, new String[]{dateTime + ""});
                    while(c != null && c.moveToNext()){
                        String classify = c.getString(c.getColumnIndex(columnName));
                        long traffic = c.getLong(c.getColumnIndex("TRAFFIC"));
                        Object[] o = new Object[] {classify, traffic};
                        result.add(o);
                    }
                    IOUtil.closeQuietly(c);
                    return result;
                },
                ArrayList::new);
    }

    /**
     * Sums sent and received bytes separately over rows at or after the bound cutoff; with no
     * GROUP BY it yields a single row.
     */
    private static final String TRX_SQL = "SELECT SUM(TX_BYTES) AS TX_TOTAL , SUM(RX_BYTES) AS RX_TOTAL FROM 'TRAFFIC_LOG' WHERE TRAFFIC_TIME>= ?";
    /**
     * Both %s placeholders take the same column name, and the combined TX plus RX bytes for each
     * distinct value come out as TRAFFIC.
     */
    private static final String CLASSIFY_SQL = "SELECT %s,SUM(TX_BYTES+RX_BYTES) AS TRAFFIC FROM 'TRAFFIC_LOG' WHERE TRAFFIC_TIME>= ? GROUP BY %s";

    @Override
    public List<TrafficClassify<Traffic.Type>> loadAllTypeBytesByTimeDiff(TimeValue timeValue) {
        List<Object[]> result = calcTrafficByColumn("TYPE", timeValue);
        List<TrafficClassify<Traffic.Type>> classify;
        if (result == null || result.isEmpty()) {
            classify = Collections.emptyList();
        } else {
            classify = new ArrayList<>();
            for (Object[] objects : result) {
                classify.add(new TrafficClassify<>(Traffic.Type.create((String) objects[0]), (long) objects[1]));
            }
        }
        return classify;
    }

    @Override
    public List<TrafficClassify<Traffic.Net>> loadAllNetBytesByTimeDiff(TimeValue timeValue) {
        List<Object[]> result = calcTrafficByColumn("NET", timeValue);
        List<TrafficClassify<Traffic.Net>> classify;
        if (result == null || result.isEmpty()) {
            classify = Collections.emptyList();
        } else {
            classify = new ArrayList<>();
            for (Object[] objects : result) {
                classify.add(new TrafficClassify<>(Traffic.Net.create((String) objects[0]), (long) objects[1]));
            }
        }
        return classify;
    }

    @Override
    public Long[] loadTRxBytesByTimeDiff(TimeValue timeValue) {
        return dbOperation(dao -> {
                    Long[] result = new Long[]{0L, 0L};
                    long diffTime = timeValue == null ? 0 : timeValue.millis();
                    long dateTime = System.currentTimeMillis() - diffTime;
                    Cursor c = dao.getDatabase().rawQuery(TRX_SQL, new String[]{dateTime + ""});
                    while (c != null && c.moveToNext()) {
                        long tx = c.getLong(c.getColumnIndex("TX_TOTAL"));
                        long rx = c.getLong(c.getColumnIndex("RX_TOTAL"));
                        result[0] = tx;
                        result[1] = rx;
                    }
                    IOUtil.closeQuietly(c);
                    return result;
                },
                () -> new Long[]{0L, 0L});
    }

    @Override
    public void deleteByDiffTimeAgo(TimeValue timeValue) {
        dbOperation(dao -> {
                    long diffTime = timeValue == null ? 0 : timeValue.millis();
                    long dateTime = System.currentTimeMillis() - diffTime;
                    dao.queryBuilder().where(TrafficLogOrmDao.Properties.TrafficTime.lt(dateTime)).buildDelete().executeDeleteWithoutDetachingEntities();
                    return null;
                }
                , null);
    }

    @Override
    public void createLogAndUpdateRecordId(TrafficLog log, String oldRecordId) {
        dbOperation(trafficLogOrmDao -> {
                    if (oldRecordId != null && log != null) {
                        TrafficLogOrm unique = trafficLogOrmDao.queryBuilder().where(TrafficLogOrmDao.Properties.RecordId.like(oldRecordId)).limit(1).unique();
                        if (unique != null) {
                            unique.setRecordId(log.getRecordId());
                            trafficLogOrmDao.update(unique);
                        }
                    }
                    create(log);
                    return null;
                },
                null
        );
    }

    @Override
    public TrafficLog create(TrafficLog trafficLog) {
        return dbOperation(trafficLogOrmDao -> {
                    if (trafficLog != null) {
                        TrafficLogOrm orm = mLogOrmTransformer.transform(trafficLog);
                        if (orm != null) {
                            trafficLogOrmDao.save(orm);
                        }
                    }
                    return trafficLog;
                },
                () -> trafficLog
        );
    }
}
