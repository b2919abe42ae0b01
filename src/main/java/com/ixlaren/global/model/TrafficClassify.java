/*
 * Pairs a classification key with a byte count, as returned by the per-type and per-network
 * traffic queries. It is a mutable holder, and the no-argument constructor leaves obj null and
 * trafficBytes zero.
 */
package com.ixlaren.global.model;

/**
 * 分类流量
 * @param <T>
 */
public class TrafficClassify<T> {
    private T obj;
    private long trafficBytes;

    public TrafficClassify() {
    }

    public TrafficClassify(T obj, long trafficBytes) {
        this.obj = obj;
        this.trafficBytes = trafficBytes;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public long getTrafficBytes() {
        return trafficBytes;
    }

    public void setTrafficBytes(long trafficBytes) {
        this.trafficBytes = trafficBytes;
    }
}
