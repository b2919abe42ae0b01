/*
 * Wraps a download holder into a task request. The constructor builds the DownloadTask and an
 * ObjectTaskKey from the same holder, and the accessors hand the key, attribute, task and callback
 * to whoever runs the request. Equality and hash follow the key only, so requests built from equal
 * holders compare equal even when their callbacks or attributes differ.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.resource.model.Resource;

import java.util.concurrent.ExecutorService;

public class DownloadTaskRequest extends AbsTaskRequest<Resource> implements TaskRequest<Resource> {

    private TaskKey taskKey;
    private TaskAttribute taskAttribute;
    private DetailProgressListener<Resource> callback;
    private DownloadTask task;


    public DownloadTaskRequest(TaskAttribute taskAttribute, DlHolder taskDlHolder, final DetailProgressListener<Resource> callback) {
        super();
        this.taskAttribute = taskAttribute;
        this.callback = callback;
        task = new DownloadTask(taskDlHolder);
        // The holder itself is the key's identity; its alias and tag ride along but play no part
        // in key equality.
        taskKey = new ObjectTaskKey(taskDlHolder, taskDlHolder.getDlKeyAlias(), taskDlHolder.getDlTag());
    }

    @Override
    public TaskKey key() {
        return taskKey;
    }

    @Override
    public TaskAttribute attribute() {
        return taskAttribute;
    }

    @Override
    public ServiceTask<Resource> task() {
        return task;
    }

    @Override
    public DetailProgressListener<Resource> callback() {
        return callback;
    }

    @Override
    public ExecutorService executor() {
        // With no executor, TaskEngine.start runs the task directly on the thread that calls it.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof DownloadTaskRequest)) {
            return false;
        } else {
            final DownloadTaskRequest that = (DownloadTaskRequest) obj;
            return taskKey != null ? taskKey.equals(that.taskKey) : that.taskKey == null;
        }
    }

    @Override
    public int hashCode() {
        return taskKey != null ? taskKey.hashCode() : 0;
    }
}
