package com.ixlaren.task.queue;

/**
 * <p>description： A runnable that can be ordered, so that queued requests run in sort order.
 */
public interface SortRunnable<T extends SortRunnable> extends Comparable<T>, Runnable {

}
