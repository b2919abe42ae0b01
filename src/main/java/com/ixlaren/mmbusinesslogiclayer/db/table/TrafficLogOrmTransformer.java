/*
 * Converts between the TrafficLog model and the TrafficLogOrm row. transform fills a row from a
 * model, and untransformed builds a model back from a row, copying the ids, byte counts and time
 * unchanged. Channel, type and net are the only fields that change shape on the way.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.model.TrafficLog;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

/**
 * 流量日志与数据库表实体的转换器：枚举按id存储（TYPE、NET、CHANNEL列），读出时再用create还原
 */
public class TrafficLogOrmTransformer extends AbstractTransformer<TrafficLog, TrafficLogOrm> {
    /**
     * Has no state, so one instance can serve any number of conversions.
     */
    @Inject
    public TrafficLogOrmTransformer() {
        // 用于注入
    }

    @Override
    public TrafficLogOrm transform(@NonNull TrafficLog srcModel) {
        TrafficLogOrm destModel = new TrafficLogOrm();
        destModel.setId(srcModel.getId());
        destModel.setRecordId(srcModel.getRecordId());
        destModel.setSessionId(srcModel.getSessionId());
        // A null channel, type or net is stored as a null column instead of calling getId, so the
        // row keeps NULL for it.
        destModel.setChannel(srcModel.getChannel() == null ? null : srcModel.getChannel().getId());
        destModel.setType(srcModel.getType() == null ? null : srcModel.getType().getId());
        destModel.setNet(srcModel.getNet() == null ? null : srcModel.getNet().getId());
        destModel.setTxBytes(srcModel.getTxBytes());
        destModel.setRxBytes(srcModel.getRxBytes());
        destModel.setTrafficTime(srcModel.getTrafficTime());
        return destModel;
    }

    @Override
    public TrafficLog untransformed(@NonNull TrafficLogOrm srcModel) {
        TrafficLog destModel = new TrafficLog();
        destModel.setId(srcModel.getId());
        destModel.setRecordId(srcModel.getRecordId());
        destModel.setSessionId(srcModel.getSessionId());
        // The column strings, which may be null, go straight to each create method, and its result
        // is what the model holds.
        destModel.setChannel(Traffic.Channel.create(srcModel.getChannel()));
        destModel.setType(Traffic.Type.create(srcModel.getType()));
        destModel.setNet(Traffic.Net.create(srcModel.getNet()));
        destModel.setTxBytes(srcModel.getTxBytes());
        destModel.setRxBytes(srcModel.getRxBytes());
        destModel.setTrafficTime(srcModel.getTrafficTime());
        return destModel;
    }
}
