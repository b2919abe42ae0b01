/*
 * Callback contract: start, end, and process with progress and total counts.
 */
package com.ixlaren.task.service;

@SuppressWarnings("unused")
public interface TaskListener {

    public void process(long progress,long total);

    public void start();

    public void end();

}
