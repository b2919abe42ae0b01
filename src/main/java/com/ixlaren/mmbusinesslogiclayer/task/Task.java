/*
 * Contract for a job: whether it may run, starting it, and its running state.
 */
package com.ixlaren.mmbusinesslogiclayer.task;

public interface Task {

    boolean executable();

    void execute();

    boolean isRunning();
}
