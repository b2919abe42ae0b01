/*
 * Counts transferred bytes and asks a Strategy whether to notify the listener. Bytes restored by a
 * resumed download count as already done. The default strategy reports every chunk;
 * CertainTimesStrategy spaces reports by a fraction of the known total and always reports
 * completion or an unknown total.
 */
package com.ixlaren.http.request;

import com.ixlaren.api.ProgressListener;

/**
 * 累计传输字节数,按策略回调ProgressListener#onProgress
 */
public class ProgressCallback {

    /**
     * 决定某次进度是否回调
     */
    public interface Strategy {
        boolean shouldCallback(long current, long total, long lastCallback);
    }

    /**
     * 每次都回调
     */
    public static class EveryTimeStrategy implements Strategy {
        @Override
        public boolean shouldCallback(long current, long total, long lastCallback) {
            return true;
        }
    }

    /**
     * 整个传输最多回调times次(每完成1/times回调一次,完成时必定回调);总长未知时每次都回调
     */
    public static class CertainTimesStrategy implements Strategy {
        private final int times;

        public CertainTimesStrategy(int times) {
            // Zero or negative counts become 1. The step is then the whole total, so reports come
            // only when the total is unknown or the transfer completes.
            this.times = times <= 0 ? 1 : times;
        }

        @Override
        public boolean shouldCallback(long current, long total, long lastCallback) {
            if (total <= 0 || current >= total) {
                return true;
            }
            // With times 4 and total 1000, step is 250, so the first report comes once 250 bytes
            // pass lastCallback. With total 3 and times 10, integer division gives 0, which is
            // raised to 1 byte.
            long step = Math.max(1, total / times);
            return current - lastCallback >= step;
        }
    }

    private final ProgressListener<?> listener;

    private final Strategy strategy;

    private long resumeBytes;

    private long current;

    private long lastCallback;

    public ProgressCallback(ProgressListener<?> listener, Strategy strategy) {
        this.listener = listener;
        this.strategy = strategy != null ? strategy : new EveryTimeStrategy();
    }

    /**
     * 续传时已有的字节数,计入进度
     */
    public void setResumeBytes(long resumeBytes) {
        // Resets current and lastCallback as well, so it must be called before any bytes are
        // counted; calling it mid-transfer would throw away the progress already counted.
        this.resumeBytes = resumeBytes;
        this.current = resumeBytes;
        this.lastCallback = resumeBytes;
    }

    /**
     * @param increment 本次传输的字节数
     * @param total     本次传输的总字节数(不含续传部分),未知时为-1
     */
    public synchronized void progress(long increment, long total) {
        current += increment;
        // A known total is raised by the resumed bytes: 400 resumed and 600 remaining report
        // against 1000. An unknown total of -1 passes through unchanged.
        long realTotal = total < 0 ? total : total + resumeBytes;
        if (strategy.shouldCallback(current, realTotal, lastCallback)) {
            lastCallback = current;
            listener.onProgress(current, realTotal);
        }
    }
}
