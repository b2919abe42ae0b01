package com.ixlaren.memobile.task;

/**
 * Decides whether a failed {@link LoopTask} tries again, and when.
 */
public interface LoopStrategy {
    /**
     * @param failedTimes how many times the task has failed so far
     * @param ex          the last failure
     * @return the delay before the next try in ms, or a negative value to give up
     */
    long toBeContinue(int failedTimes, Throwable ex);
}
