/*
 * Task-management contract over ITask: execute a task, look one up by Integer id, cancel by id or
 * TaskStatus, list all tasks or those with a status, and move a task by id with toTop or toLast.
 */
package com.ixlaren.task.service;

import com.ixlaren.task.support.ITask;
import com.ixlaren.task.support.TaskStatus;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface Executor{

    public ITask execute(ITask task);

    public ITask getTask(Integer id);

    public void cancelTask(Integer id);
    public void cancelTask(TaskStatus status);

    public List<ITask> getAllTask();
    public List<ITask> getAllTask(TaskStatus status);

    public ITask toTop(Integer id);

    public ITask toLast(Integer id);

}
