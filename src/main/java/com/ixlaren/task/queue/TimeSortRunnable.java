package com.ixlaren.task.queue;

public abstract class TimeSortRunnable implements SortRunnable<TimeSortRunnable> {

    protected long time;

    /**
     * false 顺序
     * true 逆序
     */
    protected boolean reOrder;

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
        // times compare as 0, so a TreeSet keeps only one of them.
        int compare = Long.compare(time, o.time);
        return (reOrder ? -1 : 1) * compare;
    }
}
