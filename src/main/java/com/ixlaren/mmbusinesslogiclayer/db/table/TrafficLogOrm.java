/*
 * Holds one traffic log record as TRAFFIC_LOG stores it: ids, three classification strings, sent
 * and received byte counts, and a time. TrafficLogOrmDao reads and writes it column by column.
 * TrafficLogOrmTransformer converts it to and from TrafficLog, turning the channel, type and net
 * values into their id strings.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 流量日志
 */
public class TrafficLogOrm {

    /**
     * Null until the row is inserted; TrafficLogOrmDao then stores the row id assigned by SQLite
     * here.
     */
    private Long id;
    private String recordId;
    private String sessionId;
    /**
     * channel, type and net hold the id strings produced by TrafficLogOrmTransformer, not the
     * model objects themselves.
     */
    private String channel;
    private String type;
    private String net;
    /**
     * The byte counts and the time are primitive longs kept in INTEGER NOT NULL columns, so they
     * read 0 when unset.
     */
    private long txBytes;
    private long rxBytes;
    private long trafficTime;

    public TrafficLogOrm() {
    }

    public TrafficLogOrm(Long id, String recordId, String sessionId, String channel, String type, String net, long txBytes, long rxBytes, long trafficTime) {
        this.id = id;
        this.recordId = recordId;
        this.sessionId = sessionId;
        this.channel = channel;
        this.type = type;
        this.net = net;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.trafficTime = trafficTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public long getTrafficTime() {
        return trafficTime;
    }

    public void setTrafficTime(long trafficTime) {
        this.trafficTime = trafficTime;
    }
}
