/*
 * Counts the bytes received and sent for one request id. Both counters are atomic, so several
 * threads may add to them at once without locking.
 */
package com.ixlaren.transport;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个请求(按请求id)收发的字节数
 */
public class TransportStatsPerRequest {

    private final String requestId;

    private final AtomicLong rxBytes = new AtomicLong();

    private final AtomicLong txBytes = new AtomicLong();

    public TransportStatsPerRequest(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRxBytes() {
        return rxBytes.get();
    }

    public long getTxBytes() {
        return txBytes.get();
    }

    /**
     * The count is added as given with no sign check, so a negative value lowers the running
     * total.
     */
    public void addRxBytes(long bytes) {
        rxBytes.addAndGet(bytes);
    }

    public void addTxBytes(long bytes) {
        txBytes.addAndGet(bytes);
    }

    @Override
    public String toString() {
        return "TransportStatsPerRequest{" + requestId + ", rx=" + rxBytes + ", tx=" + txBytes + "}";
    }
}
