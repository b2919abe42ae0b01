package com.ixlaren.task.queue;

import java.util.concurrent.atomic.AtomicLong;

public abstract class TimeSortRunnable implements SortRunnable<TimeSortRunnable> {

    protected long time;

    /**
     * false 顺序
     * true 逆序
     */
    protected boolean reOrder;

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long seq = SEQUENCE.getAndIncrement();

    public TimeSortRunnable(long time) {
        this.time = time;
    }

    public TimeSortRunnable(long time, boolean reOrder) {
        this.time = time;
        this.reOrder = reOrder;
    }

    @Override
    public int compareTo(TimeSortRunnable o) {
        // The order is ascending by time, or descending when this object's reOrder is true. Equal
        // times are ordered by creation, so a TreeSet keeps all of them.
        int compare = Long.compare(time, o.time);
        if (compare == 0) {
            return Long.compare(seq, o.seq);
        }
        return (reOrder ? -1 : 1) * compare;
    }
}
