/*
 * Combines a LinkedTransferQueue of ITask with the Executor contract, so the JDK queue's
 * operations, such as offer, take and transfer, are inherited unchanged. As a LinkedTransferQueue,
 * it is unbounded and can be shared between producer and consumer threads.
 */
package com.ixlaren.task.service.impl;

import com.ixlaren.task.service.Executor;
import com.ixlaren.task.support.ITask;
import com.ixlaren.task.support.TaskStatus;

import java.util.List;
import java.util.concurrent.LinkedTransferQueue;

@SuppressWarnings("WeakerAccess")
public class TaskQueueExecutor extends LinkedTransferQueue<ITask> implements Executor {

    @Override
    public ITask execute(ITask task) {
        return null;
    }

    @Override
    public ITask getTask(Integer id) {
        return null;
    }

    @Override
    public void cancelTask(Integer id) {

    }

    @Override
    public void cancelTask(TaskStatus status) {

    }

    @Override
    public List<ITask> getAllTask() {
        return null;
    }

    @Override
    public List<ITask> getAllTask(TaskStatus status) {
        return null;
    }

    @Override
    public ITask toTop(Integer id) {
        return null;
    }

    @Override
    public ITask toLast(Integer id) {
        return null;
    }

}
