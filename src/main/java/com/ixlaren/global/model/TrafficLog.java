/*
 * Plain mutable record of one traffic entry: a nullable id, request and session ids, channel, type
 * and network as Traffic types, byte counts sent and received, and a time value.
 */
package com.ixlaren.global.model;

/**
 * 一条流量记录:一次请求(recordId)通过某通道收发的字节数
 */
public class TrafficLog {

    /**
     * Boxed, so it can be null, unlike the primitive counters that default to 0.
     */
    private Long id;

    private String recordId;

    private String sessionId;

    private Traffic.Channel channel;

    private Traffic.Type type;

    private Traffic.Net net;

    /**
     * Bytes sent; rxBytes holds the bytes received for the same record.
     */
    private long txBytes;

    private long rxBytes;

    private long trafficTime;

    public TrafficLog() {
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

    public Traffic.Channel getChannel() {
        return channel;
    }

    public void setChannel(Traffic.Channel channel) {
        this.channel = channel;
    }

    public Traffic.Type getType() {
        return type;
    }

    public void setType(Traffic.Type type) {
        this.type = type;
    }

    public Traffic.Net getNet() {
        return net;
    }

    public void setNet(Traffic.Net net) {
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
